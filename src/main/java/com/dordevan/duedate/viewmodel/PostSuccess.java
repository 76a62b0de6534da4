/*
 * Stateless success state, kept as the INSTANCE singleton.
 */
package com.dordevan.duedate.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class PostSuccess implements ViewModelState {

    public static final PostSuccess INSTANCE = new PostSuccess();

    private PostSuccess() {
    }

    @Override
    public boolean equals(Object obj) {
        // All PostSuccess objects compare equal by type, so hashCode returns one constant.
        if (PostSuccess.this == obj) return true;
        if (!(obj instanceof PostSuccess)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 1256905584;
    }

    @Override
    public String toString() {
        return "PostSuccess";
    }
}
