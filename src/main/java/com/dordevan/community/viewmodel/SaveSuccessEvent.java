/*
 * A stateless ViewModelState signal whose private constructor leaves INSTANCE as the only object
 * built here; every SaveSuccessEvent equals every other, so a fixed hash code keeps equals and
 * hashCode consistent.
 */
package com.dordevan.community.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class SaveSuccessEvent implements ViewModelState {
  public static final SaveSuccessEvent INSTANCE = new SaveSuccessEvent();

  private SaveSuccessEvent() {}

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SaveSuccessEvent)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return -1147182340;
  }

  @Override
  public String toString() {
    return "SaveSuccess";
  }
}
