/*
 * Looks up the device's public IP and then its location, and stores both in ConfigManager and in
 * public static fields. run is used as a scheduled Runnable. It first checks that the server
 * answers within 10 seconds, then calls fetchIp, and calls fetchLocation only if fetchIp succeeds.
 * fetchLocation reads the static ip that fetchIp set. There is one shared instance, so every run
 * overwrites ip and location for all readers.
 */
package com.melnolin.tool;

import com.melnolin.core.Downloader;
import com.melnolin.core.InfoLoadTask;
import com.melnolin.core.SongListParser;
import com.melnolin.db.DbRecord;

import java.util.HashMap;

public class IpLookupTask implements Runnable {
    static IpLookupTask instance = new IpLookupTask();
    public static DbRecord location = null;

    public static String ip = null;

    private IpLookupTask() {
    }

    public static IpLookupTask getInstance() {
        return instance;
    }

    public boolean fetchIp() {
        HashMap resMap;
        Downloader d = new Downloader();
        d.url = ConfigManager.getInstance().getValue("get_ip_url");
        InfoLoadTask infoLoadTask = new InfoLoadTask();
        infoLoadTask.downloader = d;
        infoLoadTask.fetch();
        resMap = infoLoadTask.resultMap;
        // Only "0" counts as failure here. Any other value, including a missing result, goes on to
        // the data check.
        if ("0".equals((String) resMap.get("result"))) {
            return false;
        }

        HashMap map = (HashMap) resMap.get("data");
        // The records are under key "190" of the data map. Only the first record's pvalue is taken
        // as the IP.
        DbRecord[] items = map == null ? null : ((DbRecord[]) map.get("190"));
        if (items == null || items.length == 0) {
            return false;
        }

        ip = items[0].getValue("pvalue");
        AppLog.logDebug("Tool_IPLookup", "IP >>>>>>> " + ip);
        ConfigManager.getInstance().setValue("IP", ip);

        return true;
    }

    public boolean fetchLocation() {
        boolean result = false;
        // If no earlier fetchIp has set an IP, nothing is fetched and false is returned.
        if (ip != null) {
            try {
                Downloader d = new Downloader();
                String url = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json&type=1&ip=" + ip;
                AppLog.logInfo("Tool_IPLookup", "update IP:" + url);

                byte[] data = d.download(url);
                int retry = 3;
                // The first download is followed by up to three retries. retry passes the check at
                // 3, 2 and 1, then breaks at 0, so there are at most four downloads.
                while (data == null) {
                    if (retry-- <= 0) {
                        break;
                    }

                    d.close2();
                    url = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json&type=1&ip=" + ip;
                    data = d.download(url);
                }
                if (data != null) {
                    String str = new String(data);
                    // Only a reply containing "start" is parsed. Any other reply leaves the result
                    // false.
                    if (str.contains("start")) {
                        // The reply is wrapped as {"iplookup":[...]} so the song-list parser can
                        // read it as an array. Every ":1" becomes ":"1"", which turns that value
                        // into a quoted string.
                        String jsonStr = "{\"iplookup\":[" + str.replace(":1", ":\"1\"") + "]}";
                        AppLog.logDebug("Tool_IPLookup", "jsonstr >>>" + jsonStr);
                        SongListParser sw = new SongListParser(jsonStr);
                        sw.parse();

                        DbRecord[] items = sw.getSongs("iplookup");
                        // Only the first parsed record is kept. Its country, province, city and
                        // isp values go to configuration.
                        location = items[0];
                        if (location != null) {

                            ConfigManager.getInstance().setValue("LOCATION_COUNTRY", location.getValue("country"));
                            ConfigManager.getInstance().setValue("LOCATION_PROVINCE", location.getValue("province"));
                            ConfigManager.getInstance().setValue("LOCATION_CITY", location.getValue("city"));
                            ConfigManager.getInstance().setValue("LOCATION_ISP", location.getValue("isp"));
                            AppLog.logInfo("Tool_IPLookup", "network update OK!");

                            result = true;
                        }
                    }
                }
            } catch (Exception err) {
                // Any exception, including a parse failure or an empty record array, is logged and
                // leaves the result false.
                AppLog.logDebug("Tool_IPLookup", "Tool_IPLookup getInfo Err:" + err);
            }
        }
        return result;
    }

    public void run() {
        if (NetworkState.isServerReachable(10)) {
            if (fetchIp()) {
                fetchLocation();
            }
        }
    }
}
