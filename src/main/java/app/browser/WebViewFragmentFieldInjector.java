/*
 * Provides static setters that write the app info provider, the preferences and the tab navigator
 * straight into a WebViewFragment's fields. Each setter sets one field and nothing else, so those
 * fields have to be visible within this package.
 */
package app.browser;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.data.network.INetworkInfoProvider;

import navigation.TabState;

public abstract class WebViewFragmentFieldInjector {

    public static void injectAppInfo(WebViewFragment fragment, INetworkInfoProvider appInfo) {
        fragment.appInfo = appInfo;
    }

    public static void injectConfig(WebViewFragment fragment, AppPreferences config) {
        fragment.config = config;
    }

    public static void injectNavigator(WebViewFragment fragment, TabState navigator) {
        fragment.navigator = navigator;
    }

}
