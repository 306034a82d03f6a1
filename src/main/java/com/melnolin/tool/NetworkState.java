/*
 * Tracks connectivity and device identifiers through a singleton plus static helpers. init stores
 * the context and takes a first reading. registerReceiver then re-reads the state on each
 * connectivity broadcast, and calls onNetworkTypeChanged when the type code differs from the last
 * one. Each reading sets the static networkType, updates the WEB setting, may pause downloads and
 * show a toast, and saves MAC and IMEI into ConfigManager. init must run before registerReceiver
 * or refreshNetworkState, because both use the stored context.
 */
package com.melnolin.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.melnolin.core.Downloader;
import com.melnolin.core.InfoLoadTask;

public class NetworkState {
    public static String macAddress = "";
    public static String macAddressCopy = "";
    public static String imei = "";
    private static NetworkState instance = new NetworkState();

    public static int networkType;
    int lastNetworkType;

    private NetworkState() {
    }

    public static NetworkState getInstance() {
        return instance;
    }

    private Context context;

    /**
     * A value is written only when the stored one is null or different, so an unchanged identifier
     * causes no config write. A null from a failed lookup does replace a stored identifier.
     */
    private void saveIdentifiers(String macAddress, String imei) {
        AppLog.logInfo("Tool_NetworkState", "MAC >>>>> " + macAddress + " IMEI >>>>>> " + imei);
        String prevMac = ConfigManager.getInstance().getValue("MAC");
        String prevImei = ConfigManager.getInstance().getValue("IMEI");

        if (prevMac == null || !prevMac.equals(macAddress)) {
            ConfigManager.getInstance().setValue("MAC", macAddress);
        }

        if (prevImei == null || !prevImei.equals(imei)) {
            ConfigManager.getInstance().setValue("IMEI", imei);
        }
    }

    /**
     * The timeout is converted from seconds to milliseconds, so 10 gives 10000. The method returns
     * true only for response code 200; any other code gives false.
     */
    public static boolean isServerReachable(int timeout) {
        boolean reachable = false;
        Downloader d = new Downloader();
        String url = InfoLoadTask.getAudioUrl();
        d.url = url;
        d.connectTimeout = timeout * 1000;

        d.readAll();
        if (d.responseCode == 200) {
            reachable = true;
        }
        return reachable;
    }

    /***
     * MAC地址获取
     */
    public static String getMacAddress2(Context context) {
        String recentMacAddr = null;

        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wm.getConnectionInfo();
            // A missing Wi-Fi service or connection info throws here, and the caught exception
            // leaves the result null.
            recentMacAddr = wInfo.getMacAddress();
        } catch (Exception err) {
            AppLog.logDebug("Tool_NetworkState", "getMAC Err:" + err);
        }
        return recentMacAddr;
    }

    public static String getImei(Context context) {
        String recentImei = null;

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // If phone-state permission is missing, the SecurityException is caught and the result
            // stays null.
            recentImei = tm.getDeviceId();
        } catch (Exception err) {
            AppLog.logDebug("Tool_NetworkState", "getIMEI Err:" + err);
        }
        return recentImei;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean result = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // The method needs both isConnected and the CONNECTED state. Any exception is
                // swallowed and reported as not connected.
                if ((ni != null) && (ni.isConnected())
                        && (ni.getState() == NetworkInfo.State.CONNECTED)) {
                    result = true;
                }
            }
        } catch (Exception e) {

        }

        return result;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Only the active network is checked, so when both Wi-Fi and mobile are up, this reflects
        // whichever one the system chose.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * The receiver calls this with the previous and new type codes. It does nothing here.
     */
    protected void onNetworkTypeChanged(int oldType, int newType) {

    }

    private BroadcastReceiver networkReceiver = null;

    public void init(Context context) {
        this.context = context;
        refreshNetworkState();
        // Seeding lastNetworkType here stops the first broadcast from reporting a type that
        // already held at init.
        lastNetworkType = networkType;
    }

    public void registerReceiver() {
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshNetworkState();

                // For example, a switch from 4 to 2 calls onNetworkTypeChanged(4, 2), and a later
                // broadcast that is still 2 calls nothing.
                if (lastNetworkType != networkType) { // 网络切换
                    onNetworkTypeChanged(lastNetworkType, networkType);
                    lastNetworkType = networkType;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
    }

    public void unregisterReceiver() {
        // Clearing the field makes a repeated call do nothing instead of unregistering a second
        // time.
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    public void refreshNetworkState() {
        AppLog.logDebug("Tool_NetworkState", " Tool_Config  >>>> " + ConfigManager.getInstance());

        // The checks run in order. Disconnected gives 16 first, and mobile (2) is tested before
        // Wi-Fi (4). A connection of any other type leaves networkType unchanged.
        if (!isNetworkConnected(context)) {
            networkType = 16;
        } else if (isMobileConnected(context)) {
            networkType = 2;
            // Mobile pauses all downloads and stores WEB as "04". The toast appears only when
            // NETWORK_NOTIFY is exactly "TRUE".
            DownloadManager.getInstance().pauseAll();

            ConfigManager.getInstance().setValue("WEB", "04");
            String notify = ConfigManager.getInstance().getValue("NETWORK_NOTIFY");
            if (notify != null && notify.equals("TRUE")) {
                Tool_Dialog.getInstance().showToast("网络切换至3G,停止下载");
            }

        } else if (isWifiConnected(context)) {
            networkType = 4;

            ConfigManager.getInstance().setValue("WEB", "01");

            String notify = ConfigManager.getInstance().getValue("NETWORK_NOTIFY");
            if (notify != null && notify.equals("TRUE")) {
                Tool_Dialog.getInstance().showToast("网络切换至WIFI");
            }
        }

        // Identifiers are re-read on every refresh, even when disconnected, and saveIdentifiers
        // writes only changed values.
        macAddressCopy = getMacAddress2(context);
        imei = getImei(context);
        saveIdentifiers(macAddressCopy, imei);
    }
}
