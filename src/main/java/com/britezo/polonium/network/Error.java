/*
 * Numeric code and text of a server error, nested inside RestError.
 */
package com.britezo.polonium.network;

public class Error {
    public int code;
    public String message;
}
