/*
 * Downloads any URL by getting a concrete provider for its protocol from NetworkManager. It copies
 * this object's completion, connection and error listeners onto that provider and routes the
 * provider's data callbacks through ContentDownloader to the ContentListener set here. disconnect
 * and isReady delegate to the most recently created provider.
 */
package com.melnolin.net;

import java.net.MalformedURLException;
import java.net.URL;

public class DefaultProvider extends BaseProvider {

    protected BaseProvider activeProvider = null;

    protected ContentListener listener = null;

    @Override
    public synchronized int download(String url, long offset, long extent) {
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            // A bad URL throws, while a failure to create a provider returns -1.
            throw new IllegalArgumentException("url not valid");
        }

        try {
            // createProvider throws when the network sensor is missing or the scheme is unknown;
            // the catch turns that into -1.
            Downloader acDown = NetworkManager.createProvider(u.getProtocol());
            activeProvider = (BaseProvider) acDown;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        activeProvider.setCompletionListener(completionListener);
        activeProvider.setConnectionListener(connectionListener);
        activeProvider.setErrorListener(errorListener);
        // Each download gets a new forwarder, so data always goes to this object's current
        // listener.
        activeProvider.setDownloadListener(new ContentDownloader(this));

        return activeProvider.download(url, offset, extent);

    }

    @Override
    protected void setStatus(int status) {
        // noop
    }

    static class ContentDownloader implements OnDownloadListener {

        final DefaultProvider provider;

        ContentDownloader(DefaultProvider p) {
            this.provider = p;
        }

        /**
         * Each callback does nothing while no listener is set. The boolean results of onRange and
         * onContent are dropped.
         */
        @Override
        public void onProgress(int value, int duration) {
            if (provider.listener != null) {
                provider.listener.onProgress(value, duration);
            }
        }

        @Override
        public void onDownloadStarted(String url, int offset, int extent) {
            if (provider.listener != null) {
                provider.listener.onRange(offset, extent);
            }
        }

        @Override
        public void onData(byte[] data, int start, int end) {
            if (provider.listener != null) {
                provider.listener.onContent(data, start, end);
            }
        }

    }

    @Override
    public void disconnect() {
        // Not synchronized, so it can run while download holds the lock. The local copy keeps the
        // checked reference and the called reference the same.
        BaseProvider provider = activeProvider;
        if (provider != null) {
            provider.disconnect();
        }
    }

    public void setListener(ContentListener l) {
        this.listener = l;
    }

    @Override
    public boolean isReady() {
        // Before the first download it reports ready.
        return (activeProvider != null ? activeProvider.isReady() : true);
    }

}
