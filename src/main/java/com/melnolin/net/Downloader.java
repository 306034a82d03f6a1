/*
 * Contract for fetching a URL from an offset and reporting readiness.
 */
package com.melnolin.net;

public interface Downloader {
    /**
     * @return -1 on failure
     */
    int download(String url, long offset, long duration);

    boolean isReady();
}
