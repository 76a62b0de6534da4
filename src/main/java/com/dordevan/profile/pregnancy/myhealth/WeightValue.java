/*
 * Immutable wrapper around one float weight, with equality and hashing both based on the float's
 * value.
 */
package com.dordevan.profile.pregnancy.myhealth;

import com.britezo.ovia.viewmodel.ViewModelMarker;

public final class WeightValue implements ViewModelMarker {
  private final float weight;

  public WeightValue(float weight) {
    this.weight = weight;
  }


  public final float getWeight() {
    return weight;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof WeightValue)) return false;
    float otherWeight = ((WeightValue) obj).weight;
    // Float.compare treats two NaN weights as equal and tells 0.0f from -0.0f, unlike ==.
    return (Float.compare(weight, otherWeight) == 0);
  }

  @Override
  public int hashCode() {
    // Float.hashCode agrees with the Float.compare equality above, so equal values hash alike.
    return Float.hashCode(weight);
  }

  @Override
  public String toString() {
    return "Weight(weight=" + weight + ")";
  }
}
