/*
 * Holds a class name string in a non-final static field that code can reassign.
 */
package com.dordevan.profile.mypartner;

public abstract class MyPartnerViewModelClassName {
  public static String viewModelClassName = "com.dordevan.profile.mypartner.p";
}
