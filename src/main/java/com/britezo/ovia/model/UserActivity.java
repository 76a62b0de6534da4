/*
 * Gson model of one activity entry. Its image, title and value are read under their own field
 * names, and the two flags under user_comment and user_favorite.
 */
package com.britezo.ovia.model;

import com.google.gson.annotations.SerializedName;

public class UserActivity {

  private String image;
  private String title;
  private String value;
  @SerializedName("user_comment")
  private boolean isOwnerCommented;
  @SerializedName("user_favorite")
  private boolean isOwnerFavorited;

  public String getImage() {
    return image;
  }

  public String getTitle() {
    return title;
  }

  public String getValue() {
    return value;
  }

  public boolean isOwnerCommented() {
    return isOwnerCommented;
  }

  public boolean isOwnerFavorited() {
    return isOwnerFavorited;
  }
}
