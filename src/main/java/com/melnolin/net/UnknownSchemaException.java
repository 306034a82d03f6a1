/*
 * Unchecked error thrown when no downloader exists for a URL scheme.
 */
package com.melnolin.net;

public class UnknownSchemaException extends RuntimeException {

    public UnknownSchemaException() {
        super();
    }

    public UnknownSchemaException(String msg) {
        super(msg);
    }
}
