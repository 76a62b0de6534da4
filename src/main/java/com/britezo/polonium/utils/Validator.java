/*
 * Base for validators: subclasses implement validate, and each instance carries a threshold that
 * callers can read.
 */
package com.britezo.polonium.utils;

public abstract class Validator<T> {
    private int threshold;

    public Validator(int threshold) { this.threshold = threshold; }

    public int getThreshold() { return threshold; }

    public abstract boolean validate(T data);
}
