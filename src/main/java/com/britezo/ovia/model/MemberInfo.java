/*
 * Gson model of a community member's id, name and image path. allowContact starts at -1, so a
 * missing allow_contact key counts as allowed; only an explicit 0 blocks contact.
 */
package com.britezo.ovia.model;

import com.google.gson.annotations.SerializedName;

public class MemberInfo {

  @SerializedName("member_id")
  private String numberId;
  private String name;
  @SerializedName("image_path")
  private String mImagePath;
  @SerializedName("allow_contact")
  private int allowContact = -1;

  public String getImagePath() {
    return mImagePath;
  }

  public String getName() {
    return name;
  }

  public String getNumberId() {
    return numberId;
  }

  public boolean isAllowedContact() {
    return allowContact != 0;
  }
}
