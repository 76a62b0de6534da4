/*
 * Interface that BaseHiltComponentActivity casts its component to before injecting an
 * OviaVideoActivity.
 */
package com.britezo.ovia.ui.activity;

public interface OviaVideoActivityInjector {

    void inject(OviaVideoActivity instance);

}
