/*
 * Immutable wrapper around one float height, with equality and hashing both based on the float's
 * value.
 */
package com.dordevan.profile.pregnancy.myhealth;

import com.britezo.ovia.viewmodel.ViewModelMarker;

public final class HeightValue implements ViewModelMarker {
  private final float height;

  public HeightValue(float height) {
    this.height = height;
  }


  public final float getHeight() {
    return height;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof HeightValue)) return false;
    float otherHeight = ((HeightValue) obj).height;
    // Float.compare treats two NaN heights as equal and tells 0.0f from -0.0f, unlike ==.
    return (Float.compare(height, otherHeight) == 0);
  }

  @Override
  public int hashCode() {
    // Float.hashCode agrees with the Float.compare equality above, so equal values hash alike.
    return Float.hashCode(height);
  }

  @Override
  public String toString() {
    return "Height(height=" + height + ")";
  }
}
