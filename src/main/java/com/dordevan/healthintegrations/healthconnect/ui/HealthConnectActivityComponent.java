/*
 * Component contract that injectOnce casts to when injecting a HealthConnectActivity.
 */
package com.dordevan.healthintegrations.healthconnect.ui;

public interface HealthConnectActivityComponent {
    void injectHealthConnectActivity(HealthConnectActivity activity);
}
