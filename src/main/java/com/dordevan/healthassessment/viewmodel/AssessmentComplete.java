/*
 * A stateless view model state marking the assessment as complete; INSTANCE is its only instance.
 */
package com.dordevan.healthassessment.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class AssessmentComplete implements ViewModelState {
    public static final AssessmentComplete INSTANCE = new AssessmentComplete();

    private AssessmentComplete() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AssessmentComplete)) {
            return false;
        }
        // Every AssessmentComplete is equal to every other, matching the constant hash below.
        return true;
    }

    @Override
    public int hashCode() {
        return 35225158;
    }

    @Override
    public String toString() {
        return "AssessmentComplete";
    }
}
