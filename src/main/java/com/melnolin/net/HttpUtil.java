/*
 * Opens HttpURLConnections with shared timeouts, optional host rewriting through HostResolver and
 * an optional HTTP proxy, and retries creating the connection up to three times.
 */
package com.melnolin.net;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class HttpUtil {
    
    public static final byte[] CRLF = new byte[] { '\r', '\n' };

    /**
     * HostResolver.setHosts turns this on when its host map is non-empty.
     */
    public static boolean resolveHosts = false;

    /**
     * In milliseconds: 8 seconds to connect and 30 seconds to read.
     */
    public static int connectTimeout = 8000;

    public static int readTimeout = 30000;

    /**
     * Returns null when all three attempts throw. openConnection does not connect, so failures
     * here come from parsing the URL or creating the connection object.
     */
    public static HttpURLConnection openConnection(String url, long from,
            InetSocketAddress proxy) {
        if (url == null) {
            throw new NullPointerException("parameter url is null!");
        }

        if (resolveHosts) {
            url = HostResolver.resolveUrl(url);
            Log.i("HttpUtil", "resolved url: " + url);
        }

        HttpURLConnection connection = null;
        int retry = 3;
        // Makes at most three passes and stops after the first pass that produces a connection.
        while (retry-- > 0 && connection == null) {
            try {
                URL u = new URL(url);

                if (proxy == null) {
                    connection = (HttpURLConnection) u.openConnection();
                } else {
                    Log.v("HttpUtil", "proxy: " + proxy);
                    Proxy p = new Proxy(Proxy.Type.HTTP, proxy);
                    connection = (HttpURLConnection) u.openConnection(p);
                    connection.setDoInput(true);
                }

                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);

            } catch (Exception e) {
                e.printStackTrace();
                connection = null;
            }
        }

        return connection;
    }
}
