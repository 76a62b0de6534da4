package com.dordevan.coaching.ui.inbox;

/**
 * The object from generatedComponent() must implement this, or the cast in inject() throws at attach.
 */
public interface CoachingInboxFragmentInjector {
    void injectCoachingInboxFragment(CoachingInboxFragment coachingInboxFragment);
}
