/*
 * Holds a public, non-final class-name string, the same value as BiometricsClassNameA.
 */
package com.dordevan.biometrics;

public abstract class BiometricsClassNameB {
    public static String CLASS_NAME = "com.dordevan.biometrics.j0";
}
