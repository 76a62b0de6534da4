package com.dordevan.biometrics;

public interface BiometricsPinActivityInjector {
    /**
     * Implemented by the object v0() returns; HiltBiometricsBaseActivity casts to this type.
     */
    void injectPinActivity(final PinActivity fragment);
}
