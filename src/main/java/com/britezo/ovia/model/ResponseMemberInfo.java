/*
 * Response wrapper exposing the member data; its property field has no getter.
 */
package com.britezo.ovia.model;

public class ResponseMemberInfo {

  int property;
  MemberInfo data;

  public MemberInfo getData() {
    return data;
  }
}
