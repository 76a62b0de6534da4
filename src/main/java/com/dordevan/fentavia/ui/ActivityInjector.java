/*
 * Contract the generated component implements so it can inject a FentaViaActivity.
 */
package com.dordevan.fentavia.ui;

public interface ActivityInjector {
    void inject(FentaViaActivity fentaViaActivity);
}
