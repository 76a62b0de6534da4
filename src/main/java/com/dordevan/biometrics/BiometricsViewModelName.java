package com.dordevan.biometrics;

/**
 * Class name of the view model, the key the application component files its provider under.
 */
public abstract class BiometricsViewModelName {
  public static String CLASS_NAME = "com.dordevan.biometrics.BiometricViewModel";
}
