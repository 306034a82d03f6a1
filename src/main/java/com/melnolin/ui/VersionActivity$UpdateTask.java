/*
 * Downloads the update APK named by the activity's newVersionUrl into a temp file under
 * GlobalConfig.rootDir on a background thread and reports percent progress to the activity's bar.
 * On success it renames the file to the last path segment of the URL and keeps it only if its
 * package name and signing certificates match the running app. The AsyncTask callbacks pass their
 * arguments to typed helpers: downloadApk, updateProgress and handleResult. A volatile flag,
 * checked before the download and between reads, stops the work early, and the outcome text in
 * resultMessage is shown as a toast on failure.
 */
package com.melnolin.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Toast;

import com.melnolin.tool.AppLog;
import com.melnolin.tool.ConfigManager;
import com.melnolin.ui.state.GlobalConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import com.melnolin.net.HostResolver;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * VersionActiviy 更新UpdateTask
 */
class VersionActivity$UpdateTask extends AsyncTask {
    private File tempFile = null;
    private File apkFile = null;
    private String resultMessage;
    /**
     * Written on the UI thread through cancel() and read on the download thread; volatile makes
     * that write visible to the loop's next check.
     */
    private volatile boolean cancelled;

    final VersionActivity activity;

    VersionActivity$UpdateTask(VersionActivity activity) {
        this.activity = activity;
    }

    /**
     * 取消 UpdateTask
     */
    void cancel() {
        // A separate method from AsyncTask.cancel(boolean), so the task is not cancelled in
        // AsyncTask's sense and onPostExecute still runs, reaching the cancelled branch of
        // handleResult.
        cancelled = true;
    }

    /**
     * 校验apk与当前应用的包名及签名是否一致
     */
    private boolean hasSameSignature(File file) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        // The method returns null when the file can't be parsed as a package, and that case fails
        // the check like a missing signature.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0)
            return false;
        try {
            PackageInfo own = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Both must hold: the same package name, and signature arrays equal element by element
            // in the same order.
            return activity.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 下载apk文件
     */
    protected Boolean downloadApk(String... urls) {
        if (cancelled) {
            resultMessage = "取消下载";
            return false;
        }
        StatFs iStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        // The cast to long keeps block count times block size from overflowing int. The limit is
        // 10,485,760 bytes and includes equality, so 2,560 free blocks of 4,096 bytes are
        // rejected.
        if (((long) iStatFs.getAvailableBlocks() * iStatFs.getBlockSize()) <= 10 * 1024 * 1024) {
            resultMessage = "存储卡空间不足";
            return false;
        }

        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        RandomAccessFile outputFile = null;

        try {
            URL url = new URL(HostResolver.resolveUrl(activity.newVersionUrl));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // Both timeouts are 180,000 ms.
            urlConnection.setConnectTimeout(3 * 60 * 1000);
            urlConnection.setReadTimeout(3 * 60 * 1000);

            File folderFile = new File(GlobalConfig.rootDir);
            if (!folderFile.exists())
                folderFile.mkdirs();
            tempFile = new File(folderFile + "/" + "temp");
            // Deleting first matters because a RandomAccessFile opened in "rw" on an old file
            // would overwrite from the start and keep any longer tail.
            if (tempFile.exists())
                tempFile.delete();

            tempFile.createNewFile();
            // Returns -1 when the server sends no length, which the progress calculation below
            // maps to 0.
            int fileSize = urlConnection.getContentLength();
            byte[] buffer = new byte[10240];
            int i = 0;
            inputStream = urlConnection.getInputStream();
            outputFile = new RandomAccessFile(tempFile, "rw");

            while (true) {
                int position = inputStream.read(buffer);

                if (position == -1) {
                    int lastIndex = activity.newVersionUrl.lastIndexOf("/");
                    // The substring keeps the leading "/", so ".../app.apk" gives "/app.apk" and
                    // the path gets a doubled separator, which java.io.File collapses.
                    String appName = activity.newVersionUrl.substring(lastIndex);

                    apkFile = new File(folderFile + "/" + appName);

                    if (apkFile.exists())
                        apkFile.delete();
                    AppLog.logInfo("VERSION", "UpdateTask doInBackground() folder:" + folderFile);
                    AppLog.logInfo("VERSION", "UpdateTask doInBackground() temp:" + tempFile);
                    AppLog.logInfo("VERSION", "UpdateTask doInBackground() apk:" + apkFile);
                    AppLog.logInfo("VERSION", "UpdateTask doInBackground() apkName:" + appName);

                    // After the rename, tempFile no longer exists, so the finally block leaves the
                    // APK in place.
                    tempFile.renameTo(apkFile);
                    // A file that fails the check is removed, so downloadPath is set only for an
                    // APK that passed.
                    if (!hasSameSignature(apkFile)) {
                        if (apkFile.exists())
                            apkFile.delete();
                        resultMessage = "下载失败";
                        return false;
                    }
                    activity.downloadPath = apkFile != null ? apkFile.getPath() : null;
                    resultMessage = "下载成功";
                    return true;
                }

                // Checked only after a read that returned data, so a cancel takes effect at the
                // next chunk boundary.
                if (cancelled) {
                    resultMessage = "取消下载";
                    return false;
                }
                outputFile.write(buffer, 0, position);
                i += position;
                // Percent of Content-Length. For example, 5,120,000 of 10,240,000 bytes gives 50. An
                // unknown or zero length shows 0.
                publishProgress(new Integer[]{fileSize > 0 ? (int) (i * 100L / fileSize) : 0});

                // Pauses 10 ms after each chunk; an interrupt here ends the download with "下载失败".
                Thread.sleep(10);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            resultMessage = "下载失败";
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            resultMessage = "网络连接失败";
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            resultMessage = "下载失败";
            return false;
        } finally {
            // Runs on every return path, success included, closing the stream, file and connection
            // and removing any leftover temp file.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputFile != null) {
                try {
                    outputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    protected void handleResult(Boolean result) {
        AppLog.logInfo("VERSION", "UpdateTask onPostExecute() result:" + resultMessage);

        // A cancelled task neither installs nor shows a toast, but the button and bar are still
        // reset below.
        if (cancelled)
        {

        }
        else if (result)
        {
            // Saved under the same key names that loadVersionInfo later reads, so a matching
            // version and path can be installed again without another download.
            ConfigManager.getInstance().setValue("VERSION_DOWNLOAD_PATH", activity.downloadPath);
            ConfigManager.getInstance().setValue("VERSION_DOWNLOAD_VERSION", activity.newVersion);
            activity.installApk();
        }
        else
            Toast.makeText(activity, resultMessage, Toast.LENGTH_SHORT).show();
        // Restores the label and clickability that VersionActivity.onClick changed before starting
        // the task.
        activity.updateButton.setText(activity.buttonText);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.updateButton.setClickable(true);
    }

    protected void updateProgress(Integer ...progress) {
        activity.progressBar.setProgress(progress[0]);
    }

    /**
     * 开始下载前的UI设置
     */
    protected void onPreExecute() {
        if (!cancelled) {
            activity.updateButton.setText("正在升级,请勿退出");
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(0);
        }
        return;
    }

    protected Object doInBackground(Object[] paramArrayOfObject) {
        // The cast works only because VersionActivity passes a String[] as the whole varargs
        // array, which AsyncTask hands through unchanged.
        return downloadApk((String[]) paramArrayOfObject);
    }

    protected void onPostExecute(Object paramObject) {
        handleResult((Boolean) paramObject);
    }

    protected void onProgressUpdate(Object[] objects) {
        updateProgress((Integer [])objects);
    }
}
