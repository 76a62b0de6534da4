package com.britezo.polonium.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleDeepLink();
    }

    private void handleDeepLink() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("deep_link_intent")
                && extras.containsKey("deep_link_auth_code")) {
            Intent deepLinkIntent = (Intent) extras.get("deep_link_intent");
            String code = extras.getString("deep_link_auth_code", "");
            if (deepLinkIntent != null
                    && !TextUtils.isEmpty(code)) {
                startLogin(deepLinkIntent, code);
            }
        }
    }

    /**
     * Derived class will use this method to authorize user via deep link
     *
     * @param deepLinkIntent Original deep link intent
     * @param authCode       Authorization code taken from the deep link
     */
    protected abstract void startLogin(Intent deepLinkIntent, String authCode);
}
