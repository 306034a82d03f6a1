/*
 * Runs WelcomeActivity's start-up work off the UI thread, one step after another. It starts
 * polling when no DID is stored, fetches the audio key, loads the pinyin dictionary and rescans
 * local music only if that load succeeded, and restores the playlist. It then waits until the
 * playback service exists before posting SwitchRunnable to the main thread.
 */
package com.melnolin.ui;

import android.os.Handler;
import android.os.Looper;

import com.melnolin.tool.AppLog;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.ExternalStorageReceiver;
import com.melnolin.tool.PlaybackController;
import com.melnolin.tool.TaskScheduler;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.local.LocalMusicCenter;
import com.melnolin.ui.local.PinyinDictionary;

class WelcomeActivity$InitThread extends Thread {
    final WelcomeActivity activity;

    WelcomeActivity$InitThread(WelcomeActivity welcomeactivity) {
        activity = welcomeactivity;
    }

    private void stopPlc() {
        Tool_PLC.getInstance().restorePlaylist();
    }

    public void run() {


        // 未激活
        String did = ConfigManager.getInstance().getValue("DID");
        if (did == null) {
            // 启动轮询
            TaskScheduler.getInstance().schedulePoll();
        } else
            AppLog.logInfo(WelcomeActivity.TAG, "应用已经激活 did》》》》》》" + did);

        ConfigManager.getInstance().fetchAudioKey();
        // 加载拼音字典
       boolean loadState = PinyinDictionary.loadDictionary(activity);

        // 字典加载成功时更新本地歌曲
        if(loadState){
        	LocalMusicCenter.update(activity,false);
        }
        // Receives the result whether or not the dictionary loaded.
        ExternalStorageReceiver.setLoadState(loadState);
        stopPlc();
        // 等待Service初始化完成
        while (PlaybackController.getInstance().isServiceNull()) {
            try {
                sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        AppLog.logInfo(WelcomeActivity.TAG, "init service complete");

        // 在主线程执行跳转
        new Handler(Looper.getMainLooper()).post(new WelcomeActivity$InitThread$SwitchRunnable(this));
    }
}
