/*
 * HiltYourPrivacyFragmentBase.inject casts its component to this and passes the fragment once.
 */
package com.dordevan.pregnancy.ui.fragment;

public interface PregYourPrivacyInjector {
    void injectPregYourPrivacy(PregYourPrivacyFragment fragment);
}
