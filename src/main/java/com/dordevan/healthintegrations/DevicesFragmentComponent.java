package com.dordevan.healthintegrations;

public interface DevicesFragmentComponent {
    /**
     * BaseDevicesFragment calls this at most once per fragment instance.
     */
    void injectDevicesFragment(DevicesFragment fragment);
}
