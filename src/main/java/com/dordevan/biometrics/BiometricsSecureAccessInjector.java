package com.dordevan.biometrics;

public interface BiometricsSecureAccessInjector {
    /**
     * Implemented by the object generatedComponent() returns; HiltBiometricsFragment casts to this type.
     */
    void injectSecureAccessFragment(final SecureAccessFragment fragment);
}
