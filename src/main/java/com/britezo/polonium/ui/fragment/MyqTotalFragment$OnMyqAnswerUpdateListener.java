package com.britezo.polonium.ui.fragment;

/**
 * Callback the host activity implements to learn the id of the answer the user picked.
 */
public interface MyqTotalFragment$OnMyqAnswerUpdateListener {
    void onAnswerUpdated(String answerId);
}
