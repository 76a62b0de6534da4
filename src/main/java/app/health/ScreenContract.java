/*
 * Marker interface that adds nothing to ActorPresenter; AssessmentPresenter implements it.
 */
package app.health;

import analytics.ActorPresenter;

public interface ScreenContract extends ActorPresenter {
}
