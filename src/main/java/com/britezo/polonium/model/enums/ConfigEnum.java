/*
 * Lets setting enums expose a stored integer code and a label string resource.
 */
package com.britezo.polonium.model.enums;

public interface ConfigEnum {

    public int getValue();

    public int getStringResId();

}
