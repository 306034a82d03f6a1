/*
 * Unchecked error for network setup problems, such as a missing sensor.
 */
package com.melnolin.net;

public class NetworkException extends RuntimeException {
    
    public NetworkException() {
        super();
    }
    
    public NetworkException(String msg) {
        super(msg);
    }
}
