package com.melnolin.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class HostResolver {
    
    private static Map hostMap = null;
    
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
                // String.replace swaps every occurrence of the host text, including any in the
                // path or query.
                resolved = url.replace(host, replace);
            }
        } catch (MalformedURLException mue) {
        }

        return resolved;
    }
}
