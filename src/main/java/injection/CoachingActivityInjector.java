package injection;

import com.dordevan.coaching.ui.CoachingActivity;

/**
 * Injector that InjectableCoachingActivity casts its activity component to.
 */
public interface CoachingActivityInjector {
    void injectCoachingActivity(CoachingActivity coachingActivity);
}
