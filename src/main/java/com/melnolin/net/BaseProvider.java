/*
 * Base for downloaders. It holds a status code and four optional listeners that subclasses call to
 * report connection events, downloaded data, errors and completion. status is -1 in its
 * initializer and set to 0 by the constructor; setStatus is synchronized.
 */
package com.melnolin.net;

public abstract class BaseProvider implements Downloader {
    protected int status = -1;

    protected OnConnectionListener connectionListener = null;

    protected OnDownloadListener downloadListener = null;

    protected OnErrorListener errorListener = null;

    protected OnCompletionListener completionListener = null;

    public BaseProvider() {
        this.status = 0;
    }

    public static interface OnConnectionListener {
        /**
         * The boolean result lets the listener answer the connection result code.
         */
        public boolean onConnectionResult(BaseProvider client, int result);

        public void onConnected(BaseProvider client);

        public void onReset(BaseProvider client);

        public void onDisconnected(BaseProvider client);
    }

    public static interface OnDownloadListener {

        public void onProgress(int value, int duration);

        public void onDownloadStarted(String url, int start, int end);

        public void onData(byte[] buff, int start, int end);
    }

    public static interface OnErrorListener {

        /**
         * what and wParam are integer codes whose meaning is set by the provider that reports the
         * error.
         */
        public void onError(BaseProvider client, int what, int wParam);
    }

    public static interface OnCompletionListener {

        public void onCompletion(BaseProvider client, int status, int wParam);
    }

    protected synchronized void setStatus(int status) {
        this.status = status;
    }

    public void setCompletionListener(OnCompletionListener l) {
        this.completionListener = l;
    }

    public void setConnectionListener(OnConnectionListener l) {
        this.connectionListener = l;
    }

    /**
     * Protected, so outside code cannot replace the data listener; DefaultProvider installs its
     * own forwarder here.
     */
    protected void setDownloadListener(OnDownloadListener l) {
        this.downloadListener = l;
    }

    public void setErrorListener(OnErrorListener l) {
        this.errorListener = l;
    }

    /**
     * Stops a download under way. Not synchronized: download holds the lock while it runs.
     */
    public void disconnect() {
    }
}
