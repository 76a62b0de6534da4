/*
 * Holds a public, non-final class-name string, the same value as BiometricsClassNameB.
 */
package com.dordevan.biometrics;

public abstract class BiometricsClassNameA {
    public static String CLASS_NAME = "com.dordevan.biometrics.j0";
}
