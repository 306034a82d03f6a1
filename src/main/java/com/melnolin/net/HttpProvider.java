package com.melnolin.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads over HTTP from an offset (Range), handing each chunk to the download listener:
 * onDownloadStarted with the start and the total length, onData per chunk, onProgress once at the
 * end. Returns 0 when done, -5 when stopped by disconnect, -2 with no network, -1 on failure.
 */
public class HttpProvider extends BaseProvider {
    private final NetworkManager manager;
    private volatile boolean stopped = false;
    private volatile HttpURLConnection connection = null;

    public HttpProvider(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public int download(String url, long offset, long extent) {
        NetworkSensor sensor = manager.getSensor();
        if (!sensor.isAvailable()) {
            return -2;
        }
        stopped = false;
        HttpURLConnection conn = HttpUtil.openConnection(url, offset, sensor.getProxy());
        if (conn == null) {
            return -1;
        }
        connection = conn;
        InputStream in = null;
        try {
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                if (errorListener != null) {
                    errorListener.onError(this, code, 0);
                }
                return -1;
            }
            if (connectionListener != null) {
                connectionListener.onConnected(this);
            }
            // A server that ignores the range sends the whole file from 0.
            long start = code == HttpURLConnection.HTTP_PARTIAL ? offset : 0;
            long total = conn.getContentLengthLong() < 0 ? -1 : start + conn.getContentLengthLong();
            downloadListener.onDownloadStarted(url, (int) start, (int) total);
            in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            long position = start;
            int count;
            while (!stopped && (count = in.read(buffer)) != -1) {
                downloadListener.onData(buffer, 0, count);
                position += count;
                if (extent > 0 && position - start >= extent) {
                    break;
                }
            }
            if (stopped) {
                return -5;
            }
            downloadListener.onProgress(0, (int) position);
            return 0;
        } catch (IOException e) {
            return stopped ? -5 : -1;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            conn.disconnect();
            connection = null;
        }
    }

    @Override
    public boolean isReady() {
        return connection == null;
    }

    /** Stops a download under way; it then returns -5. */
    @Override
    public void disconnect() {
        stopped = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }
}
