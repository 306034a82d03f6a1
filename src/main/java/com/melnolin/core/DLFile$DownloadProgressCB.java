/*
 * Callbacks DLFile sends during a download: the byte range at start, each chunk, completion, and
 * numeric errors.
 */
package com.melnolin.core;

public interface DLFile$DownloadProgressCB {

	public void onStarted(String filePath, int startOffset, int endOffset);

	public void onProgress(int progress, int curPos);

	public void onFinished(String filePath, int curPos);

	public void onError(int error);
}
