package com.melnolin.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import com.melnolin.tool.AppLog;
import com.melnolin.tool.ConfigManager;
import com.melnolin.ui.state.GlobalConfig;

class WelcomeActivity$InitThread$SwitchRunnable implements Runnable {
    final WelcomeActivity$InitThread thread;

    WelcomeActivity$InitThread$SwitchRunnable(WelcomeActivity$InitThread initthread) {
        thread = initthread;
    }

    /**
     * Runs on the main thread after init. The top of the visible frame is the status bar height,
     * stored in statusBarHeight. If the version is outdated, firstLogin is set and the guide is shown.
     * Otherwise the main screen opens.
     */
    public void run() {
        Rect rect = new Rect();
        Window window = thread.activity.getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        AppLog.logInfo(WelcomeActivity.TAG, "status bar height:" + rect.top);
        GlobalConfig.statusBarHeight = rect.top;
        boolean isOutDate = ConfigManager.isVersionOutdated();
        if (!isOutDate) {
            Intent i = new Intent(thread.activity, MelnoLinActivity.class);
            thread.activity.startActivity(i);
            thread.activity.finish();
        } else {
            ConfigManager.getInstance().setValue("firstLogin", "1");
            thread.activity.showGuide();
        }
    }
}
