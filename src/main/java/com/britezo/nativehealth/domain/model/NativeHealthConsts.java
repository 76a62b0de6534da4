/*
 * Holds one shared numeric constant; the private constructor prevents instances.
 */
package com.britezo.nativehealth.domain.model;

public abstract class NativeHealthConsts {
  public static final int HEALTH_ASSESSMENT_QUESTION = 3900;

  private NativeHealthConsts() {}
}
