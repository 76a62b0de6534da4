/*
 * Assigns the given factory to the fragment's presenterFactory field, replacing any earlier one.
 */
package app.health;

public abstract class HealthAssessmentWelcomeFragmentFieldInjector {
    public static void injectPresenterFactory(HealthAssessmentWelcomeFragment fragment, AssessmentPresenter.Factory factory) {
        fragment.presenterFactory = factory;
    }
}
