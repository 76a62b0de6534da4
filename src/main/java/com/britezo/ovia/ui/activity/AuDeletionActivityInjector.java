package com.britezo.ovia.ui.activity;

/**
 * Implemented by the generated component to inject an AuDeletionActivity's members.
 */
public interface AuDeletionActivityInjector {

    void inject(AuDeletionActivity instance);

}
