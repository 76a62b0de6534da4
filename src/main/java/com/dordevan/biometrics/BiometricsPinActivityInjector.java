package com.dordevan.biometrics;

public interface BiometricsPinActivityInjector {
    /**
     * Implemented by the object generatedComponent() returns; HiltBiometricsBaseActivity casts to this type.
     */
    void injectPinActivity(final PinActivity fragment);
}
