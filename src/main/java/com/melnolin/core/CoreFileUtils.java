/*
 * Static file helpers for the app: they save and load a HashMap as a Java-serialized file, store a
 * song record's map under the download directory, write a bitmap as PNG to external storage,
 * rename files and delete directory trees. saveSongInfo creates the song's directory from its key
 * and hands the record's map to writeHashMapToFile, and readHashMapFromFile reads that kind of
 * file back. The map write, map read and bitmap write catch their own exceptions. They report
 * failure only through a false or null result.
 */
package com.melnolin.core;

import android.graphics.Bitmap;

import com.melnolin.db.DbRecord;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.Tool_Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.HashMap;

public class CoreFileUtils {
    public final static String TAG = CoreFileUtils.class.getSimpleName();

    public static String[] paths = { ImageLoadTask.imageDir, Tool_Log.logDir,
        ConfigManager.CONFIG_DIR, PFile.DOWNLOAD_DIR };

    public static void saveSongInfo(DbRecord db) {
        // The key is appended directly to DOWNLOAD_DIR with no separator added, so with "/x/dl/"
        // and key "s1" the folder is /x/dl/s1 and the file is /x/dl/s1/infosong.dat. mkdir creates
        // only this last level, and both its result and the write result are ignored here.
        File f = new File(PFile.DOWNLOAD_DIR + db.key);
        if (!f.exists())
            f.mkdir();

        writeHashMapToFile(db.toMap(), PFile.DOWNLOAD_DIR + db.key + "/infosong.dat");
    }

    /** 如果失败，可能原因是没有建立文件夹 */
    @SuppressWarnings("unchecked")
    public static boolean writeHashMapToFile(HashMap hashMap, String file) {
        boolean result = false;
        File outFile = new File(file);
        // An existing file is deleted before writing; if that delete fails the method returns
        // false at once and leaves the old file in place.
        if (outFile.exists()) {
            boolean onOff = outFile.delete();
            if (!onOff) {
                return result;
            }
        }

        FileOutputStream outStream = null;
        ObjectOutputStream p = null;
        try {
            outStream = new FileOutputStream(outFile);
            p = new ObjectOutputStream(outStream);
            // The whole map is serialized in one call, so every key and value must be
            // Serializable; otherwise the exception is caught and logged, and the result stays
            // false.
            p.writeObject(hashMap);
            result = true;
        } catch (Exception e) {
            AppLog.logDebug(TAG, "writeHashMapToFile Err:" + e);
        } finally {
            // The object stream is closed before the file stream, each in its own try, so a
            // failure closing the first still lets the second close.
            try {
                if (p != null) {
                    p.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                if (outStream != null)
                    outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    public static HashMap readHashMapFromFile(String file) {
        File inFile = new File(file);
        HashMap hashMap = null;
        FileInputStream inStream = null;
        ObjectInputStream p = null;
        // A missing file yields null without any log entry.
        if (inFile.exists()) {
            try {
                inStream = new FileInputStream(inFile);
                // The anonymous subclass checks every class descriptor in the stream and accepts
                // only java.util.HashMap. Any other class throws InvalidClassException, which the
                // catch below logs, and the result is then null.
                p = new ObjectInputStream(inStream) {
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!desc.getName().equals("java.util.HashMap"))
                            throw new InvalidClassException(desc.getName());
                        return super.resolveClass(desc);
                    }
                };
                hashMap = (HashMap) p.readObject();
            } catch (Exception e) {
                AppLog.logDebug(TAG, "readHashMapFromFile Err:" + e);
            } finally {
                try {
                    if (p != null) {
                        p.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    if (inStream != null)
                        inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null means the file was absent, could not be read, or held a class the filter rejected.
        return hashMap;
    }

    public static void renameFile(String oldfile, String newfile) {
        File oldFile = new File(oldfile);
        File newFile = new File(newfile);
        // The boolean from renameTo is not passed back, so callers cannot tell whether the rename
        // happened.
        oldFile.renameTo(newFile);
    }

    public static boolean saveBitmap(String name, Bitmap bitmap) {
        boolean result = false;
        // The name becomes <external storage>/OMPlayer/user/<name>.om. That folder is not created
        // here, so if it is missing the FileOutputStream throws and the method returns false.
        String path =
            android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/OMPlayer/user/" + name + ".om";

        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        File file = new File(path);
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            // For PNG, Bitmap.compress ignores the quality argument, so the 100 has no effect; the
            // result is compress's own success flag.
            result = bitmap.compress(format, 100, outStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    // flush runs before close, inside the same try, on every path where the stream
                    // was opened.
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     * 
     * @param fileOrDirectory
     *            将要删除的文件或目录
     */
    public static void deleteRecursive(String fileOrDirectory) {
        File file = new File(fileOrDirectory);
        if (!file.exists())
            return;
        // Children are deleted first, depth-first, because File.delete removes a directory only
        // when it is empty.
        if (file.isDirectory())
            for (File child : file.listFiles())
                deleteRecursive(child.getAbsolutePath());

        file.delete();
    }
}
