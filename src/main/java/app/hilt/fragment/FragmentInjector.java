/*
 * Contract the generated component implements to fill the user provider fragment.
 */
package app.hilt.fragment;

public interface FragmentInjector {
    void injectFragment(UserProviderFragment injectedFragment);
}
