/*
 * Shows the app version, offers an update when VersionUpdater reports one, and copies the device
 * ID to the clipboard on request. A click on the update button reloads the version info. It then
 * either installs an APK that was already downloaded for the same version or starts an UpdateTask,
 * which reads newVersionUrl and writes downloadPath, progressBar and updateButton through these
 * package-private fields. Leaving through back, the back area or the close button sets the running
 * task's cancel flag.
 */
package com.melnolin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.VersionUpdater;

import java.io.File;
import java.util.HashMap;

public class VersionActivity extends Activity implements View.OnClickListener {
    private TextView versionText;
    Button updateButton;

    private FrameLayout backLayout;
    private VersionActivity$UpdateTask updateTask;
    private ClipboardManager clipboardManager;

    String newVersion;
    String newVersionUrl;
    private String downloadVersion;
    String downloadPath;
    String buttonText;
    private boolean needUpdate;

    private String did;

    private TextView serialText;

    private ImageButton closeButton;

    ProgressBar progressBar;

    private void loadVersionInfo() {
        HashMap<String, String> map = VersionUpdater.getVersionInfo();
        String needUpdateStr = map.get("VERSION_NEED_UPDATE");
        // Boolean.valueOf(String) is true only for "true" in any case, so a missing or other value
        // means no update.
        needUpdate = Boolean.valueOf(needUpdateStr);
        versionText.setText("海洋音乐" + map.get("VERSION_CURRENT_VERSION_SIMPLE"));
        newVersion = map.get("VERSION_NEW_VERSION");
        newVersionUrl = map.get("VERSION_NEW_URL");
        downloadVersion = map.get("VERSION_DOWNLOAD_VERSION");
        downloadPath = map.get("VERSION_DOWNLOAD_PATH");
        String newVersionSimpleString = map.get("VERSION_NEW_VERSION_SIMPLE");

        if (needUpdate) {
            if (TextUtils.isEmpty(newVersionSimpleString))
                buttonText = "可升级";
            else
                buttonText = String.format("可升级至%s", newVersionSimpleString);
        } else {
            buttonText = "已是最新版本";
        }
        updateButton.setText(buttonText);
        // When no update is available, the button is disabled.
        updateButton.setClickable(needUpdate);
        AppLog.logInfo("VERSION", "mNeedUpdate:" + needUpdate);
        AppLog.logInfo("VERSION", "mNewVersion:" + newVersion);
        AppLog.logInfo("VERSION", "mNewVersionUrl:" + newVersionUrl);
        AppLog.logInfo("VERSION", "mDownloadVersion:" + downloadVersion);
        AppLog.logInfo("VERSION", "mDownloadVersionPath:" + downloadPath);
    }

    final void installApk() {
        // 安装程序
        Intent it = new Intent(Intent.ACTION_VIEW);
        // Needed because the installer screen opens as a separate task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri = Uri.fromFile(new File(downloadPath));
        AppLog.logInfo("VERSION", "install() mDownloadApkPathStr:" + downloadPath);
        AppLog.logInfo("VERSION", "install() apkUri:" + apkUri);
        it.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(it);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first; the download thread then stops at its next check of the
        // flag, not at once.
        super.onBackPressed();

        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout || view == closeButton) {
            if (updateTask != null) {
                updateTask.cancel();
                updateTask = null;
            }
            finish();
        } else if (view == updateButton) {
            // Reloading here makes the choice below use the latest stored version, URL and
            // download path.
            loadVersionInfo();

            if (needUpdate) {
                // Disabled so a second click can't start another download; UpdateTask.handleResult
                // enables it again.
                updateButton.setClickable(false);

                // The APK is reused only when the saved download version equals the offered one
                // and the file is still on disk, for example both equal to the offered version
                // with the file present.
                if (TextUtils.equals(newVersion, downloadVersion)
                        && new File(downloadPath).exists()) {
                    installApk();

                    updateButton.setClickable(true);
                } else {
                    // Flags any earlier task before replacing it, so its result won't install or
                    // show a toast.
                    if (updateTask != null) {
                        updateTask.cancel();
                        updateTask = null;
                    }
                    updateTask = new VersionActivity$UpdateTask(this);

                    updateTask.execute(new String[]{""});
                }
            }
        } else if (view == serialText) {
            if (did != null)
                clipboardManager.setText(did);
        }
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentView(R.layout.version_view);

        backLayout = (FrameLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        versionText = (TextView) findViewById(R.id.version_text);

        updateButton = (Button) findViewById(R.id.update_button);
        updateButton.setOnClickListener(this);

        closeButton = (ImageButton) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

        serialText = (TextView) findViewById(R.id.serial_text);
        serialText.setOnClickListener(this);
        did = ConfigManager.getInstance().getValue("DID");
        // Shows the first 5 and last 5 characters of the ID, so "abcdefghijkl" displays as
        // "abcdehijkl"; the ID needs at least 5 characters, while a click copies the full value.
        if (did != null)
            serialText.setText("序列号:" + did.subSequence(0, 5)
                    + did.substring(did.length() - 5, did.length()));
        // Comes after setOnClickListener, which makes the button clickable, so the
        // setClickable(needUpdate) inside loadVersionInfo is what holds.
        loadVersionInfo();
    }
}
