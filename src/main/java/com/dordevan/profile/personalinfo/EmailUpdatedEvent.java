/*
 * Stateless singleton view model state. Every instance compares equal, hashes to one fixed
 * constant and prints as EmailUpdated, so consumers can match it by equality or by type.
 */
package com.dordevan.profile.personalinfo;

import com.britezo.ovia.viewmodel.ViewModelState;

/**
 * Event signalling that the email has been updated.
 */
public final class EmailUpdatedEvent implements ViewModelState {

    public static final EmailUpdatedEvent INSTANCE = new EmailUpdatedEvent();

    /**
     * The private constructor keeps INSTANCE as the only object created here.
     */
    private EmailUpdatedEvent() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EmailUpdatedEvent)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -179040805;
    }

    @Override
    public String toString() {
        return "EmailUpdated";
    }

}
