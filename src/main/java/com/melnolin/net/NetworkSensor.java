/*
 * Reports whether the network may be used and which proxy to use.
 */
package com.melnolin.net;

import java.net.InetSocketAddress;

public interface NetworkSensor {

    public boolean isAvailable();

    public InetSocketAddress getProxy();
}
