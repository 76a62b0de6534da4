/*
 * Contract that injectActivity expects the generated component to fulfil for a NewWelcomeActivity.
 */
package com.dordevan.welcome.ui;

public interface NewWelcomeActivityInjector {
    void inject(NewWelcomeActivity activity);
}
