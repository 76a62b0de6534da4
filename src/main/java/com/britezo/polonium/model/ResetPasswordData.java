/*
 * Holds one message string behind a getter; the class itself never assigns it.
 */
package com.britezo.polonium.model;

public class ResetPasswordData {

    private String message;

    public String getMessage() {
        return message;
    }

}
