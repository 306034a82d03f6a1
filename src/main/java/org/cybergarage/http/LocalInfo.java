/*
 * Process-wide mutable HTTP settings that any class can read or overwrite.
 */
package org.cybergarage.http;

public class LocalInfo {
    public static String Port;
    public static String LocalHost;

    static {
        // Default port string; LocalHost stays null until assigned.
        Port = "8008";
    }
}
