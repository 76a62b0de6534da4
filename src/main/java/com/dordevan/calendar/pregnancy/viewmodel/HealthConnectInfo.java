/*
 * A stateless marker object for view models, used through its single INSTANCE; it compares equal
 * to any HealthConnectInfo, returns a fixed hash code and prints its simple class name.
 */
package com.dordevan.calendar.pregnancy.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;

public final class HealthConnectInfo implements ViewModelMarker {

    public static final HealthConnectInfo INSTANCE = new HealthConnectInfo();

    private HealthConnectInfo() {
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // With the constructor private, INSTANCE is the only object of this type, so a type check
        // settles equality.
        if (!(other instanceof HealthConnectInfo)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return 1542041959;
    }

    public String toString() {
        return "HealthConnectInfo";
    }
}
