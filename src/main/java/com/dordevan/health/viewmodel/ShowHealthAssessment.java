/*
 * A stateless view model state meaning the health assessment should be shown; INSTANCE is its only
 * instance.
 */
package com.dordevan.health.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class ShowHealthAssessment implements ViewModelState {
    public static final ShowHealthAssessment INSTANCE = new ShowHealthAssessment();
    private ShowHealthAssessment() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShowHealthAssessment)) {
            return false;
        }
        // Any other ShowHealthAssessment counts as equal, so equality never depends on identity.
        return true;
    }

    @Override
    public int hashCode() {
        return 726644303;
    }

    @Override
    public String toString() {
        return "ShowHealthAssessment";
    }
}
