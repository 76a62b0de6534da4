package com.dordevan.healthintegrations;

public interface DeviceInfoFragmentComponent {
    /**
     * BaseDeviceInfoFragment calls this at most once per fragment instance.
     */
    void injectDeviceInfoFragment(DeviceInfoFragment fragment);
}
