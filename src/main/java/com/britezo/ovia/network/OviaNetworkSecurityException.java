/*
 * An IOException that wraps a cause, so I/O error handlers catch it.
 */
package com.britezo.ovia.network;

import java.io.IOException;

public class OviaNetworkSecurityException extends IOException {

    public OviaNetworkSecurityException(Throwable cause) {
        super(cause);
    }
}
