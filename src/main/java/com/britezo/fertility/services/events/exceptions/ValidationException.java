/*
 * Declares a checked exception type that holds a private integer view position.
 */
package com.britezo.fertility.services.events.exceptions;

public class ValidationException extends Exception {

    private int mViewPosition;

}
