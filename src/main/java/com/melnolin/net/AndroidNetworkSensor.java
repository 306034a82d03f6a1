/*
 * Reports network state from Android's connectivity service. getNetworkType names the active
 * connected network, isAvailable uses that name to decide whether a connection may be made, and
 * getProxy returns the system default proxy only when the network is not Wi-Fi.
 */
package com.melnolin.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetSocketAddress;

public class AndroidNetworkSensor implements NetworkSensor {

    /**
     * Private, with no setter, so isAvailable accepts any connected network.
     */
    private boolean allowMobile = true;

    ConnectivityManager connectivityManager;

    TelephonyManager telephonyManager;

    Context context;

    public AndroidNetworkSensor(Context ctx) {
        context = ctx;
        connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public InetSocketAddress getProxy() {
        InetSocketAddress isa = null;

        // A blank or missing default host leaves the result null, which means connect directly.
        boolean notWifi = !"WIFI".equalsIgnoreCase(getNetworkType());
        if (notWifi) {
            String host = android.net.Proxy.getDefaultHost();
            int port = android.net.Proxy.getDefaultPort();
            if (host != null && host.trim().length() > 0) {
                isa = new InetSocketAddress(host, port);
            }
        }

        return isa;
    }

    @Override
    public boolean isAvailable() {
        String type = getNetworkType();
        // "None" is what getNetworkType returns when no network is connected.
        if (TextUtils.isEmpty(type) || type.equals("None")) {
            return false;
        }

        return ("WIFI".equalsIgnoreCase(type) || allowMobile);
    }

    /**
     * Returns "None" when nothing is connected, the type name for Wi-Fi, and for other networks
     * the APN from the extra info when it is non-empty. For example, a mobile connection whose
     * extra info is "x" returns "x", and with empty extra info it returns its type name.
     */
    public String getNetworkType() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        String type = "None";

        if (info != null
                && info.getState() == NetworkInfo.State.CONNECTED) {
            type = info.getTypeName();

            if (type != null && !type.equalsIgnoreCase("WIFI")) {
                String apn = info.getExtraInfo();
                if (apn != null && !apn.equals("")) {
                    type = apn;
                }
            }
        }

        return type;
    }
}
