/*
 * Downloads one URL into a local file starting at a given byte offset, and reports through a
 * DLFile$DownloadProgressCB. startWithListeners only stores the request and creates a
 * DefaultProvider with this object as its content listener. doWork then runs the provider's
 * download and keeps its result code. The provider calls back onRange to size and open the file,
 * onContent for each chunk, and onProgress, which this class treats as completion. Afterwards
 * onFinish reports a failing result code, and stop disconnects the provider.
 */
package com.melnolin.core;

import com.melnolin.net.BaseProvider;
import com.melnolin.net.ContentListener;
import com.melnolin.net.DefaultProvider;
import com.melnolin.tool.AppLog;
import com.melnolin.ui.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DLFile extends LoopRunnable implements ContentListener {

    private static final String TAG2 = DLFile.class.getSimpleName();

    private DefaultProvider provider;

    private File cacheFile;
    private RandomAccessFile randomAccessFile;
    private DLFile$DownloadProgressCB progressCallback;

    private String url = null;
    /**
     * Byte offset of the next write into the file; set to the range start and advanced by each
     * written chunk.
     */
    private int position;
    private int startOffset = 0;
    /**
     * Set to -3 by startWithListeners and overwritten by the value download returns in doWork.
     */
    private int state;
    private String filePath = null;

    @Override
    protected boolean doWork() {
        if (provider != null) {
            // Skipped until a start call has created the provider, which leaves state unchanged.
            state = provider.download(url, startOffset, -1L);
        }
        return false;
    }

    @Override
    public boolean onRange(int start, int end) {
        boolean ret = false;
        AppLog.logVerbose(TAG2, "prepare " + start + ", "+end);
        // Example: onRange(1000, 5000) sets position to 1000, creates a 5000-byte file if none
        // exists, and seeks to byte 1000.
        position = start;
        cacheFile = new File(filePath);
        if (!cacheFile.exists()) {
            try {
                // An existing file is reused without resizing, so the bytes before start are kept.
                FileUtil.createFileWithSize(cacheFile.getAbsolutePath(), end);
            } catch (Exception e) {
                if (progressCallback != null) {
                    // -4 marks a local file failure, here and in onContent.
                    progressCallback.onError(-4);
                }
                e.printStackTrace();
                return ret;
            }
        }

        try {
            randomAccessFile = new RandomAccessFile(cacheFile, "rw");
            randomAccessFile.seek(start);
        } catch (IOException e) {
            if (progressCallback != null) {
                progressCallback.onError(-4);
            }
            e.printStackTrace();
            return ret;
        }
        if (progressCallback != null) {
            progressCallback.onStarted(filePath, start, end);
        }
        ret = true;
        return ret;
    }

    public boolean start(String sourceUrl, int off, String desPath,
            DLFile$DownloadProgressCB cb) {
        // Same as startWithListeners, with no connection listener and no error listener.
        return startWithListeners(sourceUrl, off, desPath, cb, null, null);
    }

    public boolean startWithListeners(String sourceUrl, int off, String desPath,
            DLFile$DownloadProgressCB cb,
            BaseProvider.OnConnectionListener connListener,
            BaseProvider.OnErrorListener errListener) {
        boolean ret = false;
        // A null URL or path stores nothing and reports -3 to cb instead.
        if (sourceUrl != null && desPath != null) {
            url = sourceUrl;
            startOffset = off;
            filePath = desPath;
            progressCallback = cb;
            state = -3;
            provider = new DefaultProvider();
            provider.setListener(this);
            provider.setConnectionListener(connListener);
            provider.setErrorListener(errListener);
            ret = true;
        } else {
            if (cb != null) {
                cb.onError(-3);
            }
        }
        return ret;
    }

    @Override
    public boolean onContent(byte[] buffer, int offset, int length) {
        // Chunks that arrive before onRange has opened the file, or that are empty, are dropped
        // while still returning true.
        if (randomAccessFile != null && length > 0) {
            try {
                randomAccessFile.write(buffer, offset, length);
                // Continuing the example, a 2048-byte chunk at position 1000 moves it to 3048 and
                // calls onProgress(2048, 3048) on the callback.
                position += length;
                if (progressCallback != null) {
                    progressCallback.onProgress(length, position);
                }
            } catch (IOException e) {
                if (progressCallback != null) {
                    progressCallback.onError(-4);
                }
                // This is the only path that returns false.
                return false;
            }
        }
        return true;
    }

    // reports the provider's result code to the callback unless it is 0 or -5
    @Override
    protected void onFinish() {
        if (state != 0 && state != -5) {
            if (progressCallback != null) {
                progressCallback.onError(state);
            }
        }
    }

    @Override
    public void onProgress(int errorCode, int offset) {
        // The provider's errorCode and offset are only logged; the callback gets the path and the
        // position tracked here.
        AppLog.logVerbose(TAG2, "complete " + errorCode +", " + offset);
        if (progressCallback != null) {
            progressCallback.onFinished(filePath, position);
        }

        // Closing and clearing the file makes onContent drop any later chunks until a new onRange
        // opens it again.
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            randomAccessFile = null;
            cacheFile = null;

            AppLog.logVerbose(TAG2, "cache file: " + filePath);
            AppLog.logVerbose(TAG2, "curpos: " + offset);
        }
    }

    @Override
    public void stop() {
        // The provider is disconnected after the loop is stopped; nothing more happens if start
        // was never called.
        super.stop();

        if (provider != null) {
            provider.disconnect();
        }
    }
}
