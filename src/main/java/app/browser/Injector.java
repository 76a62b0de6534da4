/*
 * Declares member injection for WebViewFragment, which InjectableFragment calls once when the
 * fragment attaches.
 */
package app.browser;

public interface Injector {
    void inject(WebViewFragment fragment);
}
