/*
 * Single-method contract that HiltFragment.inject calls with the fragment cast to ScreenFragment.
 */
package fragment;

public interface ScreenInjector {

    void injectFragment(ScreenFragment fragment);
}
