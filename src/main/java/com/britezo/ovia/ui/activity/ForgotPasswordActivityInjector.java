/*
 * Interface whose single method injects a ForgotPasswordActivity; BaseHiltActivity casts its
 * component to it.
 */
package com.britezo.ovia.ui.activity;

public interface ForgotPasswordActivityInjector {

    void inject(ForgotPasswordActivity instance);

}
