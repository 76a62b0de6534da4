/*
 * Exposes one public int constant, assigned once in a static initializer.
 */
package com.dordevan.biometrics;

public abstract class BiometricsAttrId {
    public static final int ID;

    static {
        ID = 2130772020;
    }
}
