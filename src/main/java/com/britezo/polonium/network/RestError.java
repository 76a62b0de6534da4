/*
 * Top-level shape of a server error body; NetworkUtils reads its nested message.
 */
package com.britezo.polonium.network;

public class RestError {
    public Error error;
}
