/*
 * Application class that sets up app-wide services when the process starts and tears them all down
 * on exit. onCreate installs a network sensor, starts and binds the play service, and initializes
 * the notifier, the database and OAuth info. It also registers a receiver for three exit
 * broadcasts. Once the bind succeeds, the connection callback hands the service interface to
 * PlayerClient, and that same client to the playback and radio controllers. The receiver can
 * schedule a wake-up alarm that later fires the exit broadcast, or cancel that alarm. On the exit
 * broadcast it calls quitAll, which releases everything and kills the process.
 */
package com.melnolin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import com.melnolin.core.IService;
import com.melnolin.core.IService$Stub;
import com.melnolin.core.PlayerClient;
import com.melnolin.db.DbExecutor;
import com.melnolin.dlna.DlnaController;
import com.melnolin.library.utils.OauthService;
import com.melnolin.net.AndroidNetworkSensor;
import com.melnolin.net.NetworkManager;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.DownloadManager;
import com.melnolin.tool.NetworkState;
import com.melnolin.tool.PlaybackController;
import com.melnolin.tool.PlaybackNotifier;
import com.melnolin.tool.RadioPlaybackController;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.ui.local.ShakeService;

public class OMApplication extends Application {
    private static final String TAG = "MusicPlayerApp";
    /**
     * Fetched in onCreate and used only to set and cancel the exit alarm.
     */
    AlarmManager alarmManager;

    /**
     * Whatever setActivity last stored; quitAll finishes it when it is non-null.
     */
    private Activity activity;
    private BroadcastReceiver exitReceiver;

    /**
     * Result of bindService in onCreate; releaseService unbinds only while this is true.
     */
    private boolean serviceBound = false;

    IService playService = null;
    /**
     * Null until the first exit is scheduled; the cancel broadcast does nothing while it is null.
     */
    PendingIntent exitIntent = null;

    // time is an absolute wall-clock time in milliseconds
    private void scheduleExitAlarm(long time) {
        Intent intent = new Intent("com.melnolin.action.exit.app");

        // Request code 0 and the same action yield the same PendingIntent on every call, so a new
        // time replaces the earlier alarm rather than adding a second one; a time already past,
        // such as the default 0, fires at once.
        exitIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

        alarmManager.set(AlarmManager.RTC_WAKEUP, time, exitIntent);
    }


    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder boundService) {
            AppLog.logInfo(TAG,"onServiceConnected");
            // Turns the raw binder into the IService interface before PlayerClient and both
            // controllers are given it.
            playService = IService$Stub.asInterface(boundService);
            PlayerClient.getInstance().bind(OMApplication.this, playService);
            PlaybackController.getInstance().setService(PlayerClient.getInstance()); //绑定本地Service
            RadioPlaybackController.getInstance().setService(PlayerClient.getInstance());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLog.logInfo(TAG,"onServiceDisconnected");
            // The controllers keep the same PlayerClient singleton, which is only disconnected
            // here, so a later connect can rebind it.
            PlayerClient.getInstance().disconnect();
            playService = null;
        }
    };

    private void releaseService() {
        AppLog.logInfo(TAG,"relaseService");
        if (serviceBound) {
            // unbindService throws if the connection is not registered, so the failure is only
            // printed and the cleanup below still runs.
            try {
                Log.i(TAG,"hashCode:"+serviceConnection.hashCode());
                Log.i(TAG,"hashCode:"+serviceConnection.toString());

                unbindService(serviceConnection);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs even when binding had failed, so the client always ends disconnected.
        playService = null;
        PlayerClient.getInstance().disconnect();
    }

    /**
     * Assigned in onCreate and holds the running application object.
     */
    private static OMApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkManager.getInstance().setSensor(new AndroidNetworkSensor(this));
        instance = this;
        Intent serviceIntent = new Intent("com.melnolin.PlayService");
        // Starting the service before binding keeps it alive on its own, not only while this
        // process is bound to it.
        startService(serviceIntent);
        serviceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            /*init notify*/
        PlaybackNotifier.getInstance().init(this);
        //init db
        DbExecutor.init(this);
        //init alarm manager
        alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);  
        // Comes after alarmManager is set, since the receiver's set and cancel branches use it.
        registerExitReceiver();

        OauthService.getInstance().initialOauthInfo(this);
    }
    /**
     * 这个函数仅用来测试,在真实的设备上不会被调用
     */
    @Override
    public void onTerminate() {
        AppLog.logDebug(TAG, "onTerminate");
        super.onTerminate();
        DlnaController.getInstance().release();
    }

    private void registerExitReceiver() {
        try {
            // Unregistering an earlier receiver first keeps a repeated call from leaving two
            // registered; the exception thrown for one that is not registered is ignored.
            if (exitReceiver != null) {
                unregisterReceiver(exitReceiver);
            }
        } catch (Exception ex) {
           /*no register*/
        }
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.melnolin.action.set.exit.app")) {
                    // closetime is an absolute wall-clock time in milliseconds and defaults to 0
                    // when it is missing.
                    long time = intent.getLongExtra("closetime", 0L);
                    scheduleExitAlarm(time);
                } else if (action.equals("com.melnolin.action.cancle.exit.app")) {
                    //取消Alarm Manager
                    if (exitIntent != null) {
                        alarmManager.cancel(exitIntent);
                    }
                } else if (action.equals("com.melnolin.action.exit.app")) {
                    // Reached when the alarm set by scheduleExitAlarm goes off, or when this
                    // action is broadcast directly.
                    quitAll();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melnolin.action.set.exit.app");
        filter.addAction("com.melnolin.action.cancle.exit.app");
        filter.addAction("com.melnolin.action.exit.app");
        registerReceiver(exitReceiver, filter);
    }

    public void quitAll() {
        AppLog.logDebug(TAG, "quitAll");
        // Teardown order: downloads, the service, the network receiver, the notification, dialogs,
        // the activity, the exit receiver, then ShakeService; the process is killed last because
        // nothing runs after it.
        DownloadManager.getInstance().clearAll();
        releaseService();
        NetworkState.getInstance().unregisterReceiver();
        PlaybackNotifier.getInstance().cancel(3838);
        Tool_Dialog.getInstance().dismissProgressDialog();
        Tool_Dialog.getInstance().dismissWaitDialog();
        if (activity != null) {
            activity.finish();
        }
        if (exitReceiver != null)
            unregisterReceiver(exitReceiver);
        Intent itt = new Intent(this, ShakeService.class);
        stopService(itt);
        Process.killProcess(Process.myPid());
    }

    public void setActivity(Activity act) {
        AppLog.logVerbose(TAG, "setActivity");
        this.activity = act;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
