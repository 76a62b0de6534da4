/*
 * Injection entry point whose bindView receives the fragment; HiltBaseFragment casts its generated
 * component to this type to inject itself.
 */
package app.health;

public interface PresenterContract {
    void bindView(HealthAssessmentWelcomeFragment view);
}
