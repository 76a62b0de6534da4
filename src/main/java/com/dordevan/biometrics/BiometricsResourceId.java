/*
 * Exposes one public int constant, assigned once in a static initializer.
 */
package com.dordevan.biometrics;

public abstract class BiometricsResourceId {
    public static final int ID;

    static {
        ID = 2131558437;
    }
}
