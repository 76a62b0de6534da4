/*
 * Receives a login response; @SerializedName maps snake_case keys such as access_token, while
 * expires uses its own field name. Only the token and the new-user flag have getters.
 */
package com.britezo.polonium.model;

import com.google.gson.annotations.SerializedName;

public class LoginData {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private int expiresIn;

    @SerializedName("token_type")
    private String tokenType;

    private int expires;

    @SerializedName("new_user")
    private boolean isNewUser;

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isNewUser() {
        return isNewUser;
    }
}
