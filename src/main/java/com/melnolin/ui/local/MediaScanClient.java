/*
 * Acts as a MediaScannerConnection client that scans one file once connected. When the scan
 * finishes it disconnects the connection held by MediaScanner. scanner, filePath and mimeType must
 * be set before the connection reports it is connected.
 */
package com.melnolin.ui.local;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.melnolin.tool.AppLog;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	MediaScanner scanner;
	String filePath; // 等待扫描的文件路径
	String mimeType; // 新文件类型

	public void onMediaScannerConnected() {
		// 连接后调用扫描
		AppLog.logInfo("LocalMusicUtil1", "scan music :" + filePath);
		scanner.connection.scanFile(filePath, mimeType);
	}

	public void onScanCompleted(String path, Uri uri) {
		AppLog.logInfo("LocalMusicUtil1", "scan complete :" + path);
		// 通知扫描完毕后断开连接
		scanner.connection.disconnect();
	}
}
