/*
 * Gson model whose access token is the string value of the first entry under key "1154"; a missing
 * or empty list gives an empty string.
 */
package com.britezo.ovia.model;

import com.google.gson.annotations.SerializedName;
import com.britezo.ovia.domain.model.Data;

import java.util.List;

public class RegeneratedAccessTokenResponse {

  @SerializedName("1154")
  private List<Data> mData;

  public String getAccessToken() {
    return mData == null || mData.isEmpty() ? "" : mData.get(0).getStringValue();
  }
}
