package com.melnolin.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HostResolver {
    
    private static Map hostMap = null;

    /**
     * Fills the map from a setting, "host=address:port,..."; an empty one leaves URLs as they are.
     */
    public static void setHosts(String spec) {
        Map map = new HashMap();
        if (spec != null) {
            for (String pair : spec.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        hostMap = map;
        HttpUtil.resolveHosts = map.size() > 0;
    }
    
    /**
     * Returns url unchanged when the map is empty, the host is unmapped, or the URL is malformed.
     */
    public static String resolveUrl(String url) {
        if (hostMap == null || hostMap.size() == 0) {
            return url;
        }

        String resolved = url;
        try {
            URL u = new URL(url);
            String host = u.getHost();

            String replace = (String) hostMap.get(host);
            if (replace != null) {
                // Swap only the host text in the authority, leaving the path and query as they are.
                int from = url.indexOf("//") + 2;
                if (u.getUserInfo() != null) {
                    from = url.indexOf('@', from) + 1;
                }
                int at = url.indexOf(host, from);
                resolved = url.substring(0, at) + replace + url.substring(at + host.length());
            }
        } catch (MalformedURLException mue) {
        }

        return resolved;
    }
}
