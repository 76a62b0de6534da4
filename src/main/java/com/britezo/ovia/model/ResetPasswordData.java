/*
 * Holds a single message string, exposed read-only through getMessage.
 */
package com.britezo.ovia.model;

public class ResetPasswordData {
    private String message;

    public String getMessage() {
        return message;
    }
}
