package com.britezo.fertility.ui.listeners;

import com.britezo.fertility.model.OnboardingData;
import com.britezo.polonium.ui.untils.ProgressShowToggle;

/**
 * Callback for the steps of the login flow.
 */
public interface OnLoginListener {
    /**
     * Notify listener that credentials were submitted
     * @param status account status
     * @param login login
     * @param pass password
     * @param onergy progress toggle
     */
    public void onCredentialsSubmitted(int status, String login, String pass, ProgressShowToggle onergy);

    /**
     * Notify listener about the current login state.
     *
     * @param currentLoginState current login state
     * @param onergy progress toggle
     */
    public void onLoginProgress(int currentLoginState,ProgressShowToggle onergy);

    /**
     * Fired when onboarding data is received
     * @param data onboarding data
     */
    public void onOnboardingDataReceived(OnboardingData data);

}
