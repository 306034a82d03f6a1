/*
 * Process-wide singleton that holds the NetworkSensor and creates a downloader for a URL scheme;
 * only "http", in any letter case, is supported.
 */
package com.melnolin.net;

public class NetworkManager {
    private static NetworkManager instance = null;

    private NetworkSensor sensor = null;

    private NetworkManager() {
    }

    public static Downloader createProvider(String schema) {
        if (schema == null || schema.length() == 0) {
            throw new IllegalArgumentException("no specify schema");
        }

        NetworkManager manager = getInstance();
        // setSensor must be called before any provider is created, or this throws
        // NetworkException.
        if (manager.getSensor() == null) {
            throw new NetworkException("context lack of network sensor");
        }

        if (schema.equalsIgnoreCase("http")) {
            // Passes the static instance, which getInstance has already created above.
            return new HttpProvider(instance);
        } else {
            throw new UnknownSchemaException("unknown schema: " + schema);
        }

    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }

        return instance;
    }

    public NetworkSensor getSensor() {
        return sensor;
    }

    public void setSensor(NetworkSensor sensor) {
        this.sensor = sensor;
    }

}
