/*
 * Creates the app's fixed directories or any given directory path, and preallocates files to a
 * given length.
 */
package com.melnolin.ui.util;

import com.melnolin.ui.state.GlobalConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtil {
	public static String[] dirPaths = new String[] { GlobalConfig.rootDir,
			GlobalConfig.logDir, GlobalConfig.imageDir, GlobalConfig.downloadDir,
			GlobalConfig.userDir };

	public static void createAppDirs() {
		for (int i = 0; i < dirPaths.length; i++) {
			File file = new File(dirPaths[i]);
			if (!file.exists()) {
				// mkdir makes only the last path element, so each entry's parent must already
				// exist or come earlier in the array.
				file.mkdir();
			}
		}
	}

	public static boolean ensureDirectory(String dirPath) {
		boolean ret = false;
		File dir = new File(dirPath);
		if (dir.exists() && dir.isDirectory()) {
			ret = true;
		} else {
			// Returns false when mkdirs fails, including when a regular file occupies the path.
			ret = dir.mkdirs();
		}
		return ret;
	}

	public static boolean createFileWithSize(String filePath, long fileSize)
			throws IOException {
		boolean ret = false;
		RandomAccessFile raFile = new RandomAccessFile(filePath, "rw");
		// setLength grows or truncates the file to exactly fileSize bytes.
		raFile.setLength(fileSize);
		raFile.close();
		ret = true;
		return ret;
	}
}
