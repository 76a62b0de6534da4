/*
 * Presenter contract built on start and stop: applyActor calls showActorDialog with null extras,
 * whose default just passes the actor to the analytics tracker, and refresh restarts by calling
 * stop then start.
 */
package analytics;

import app.lifecycle.Startable;

import com.britezo.ovia.domain.model.OviaActor;

import java.util.HashMap;

public interface ActorPresenter extends Startable {

    default void applyActor(OviaActor actor) {
        showActorDialog(actor, null, null);
    }

    default void startPresenter() {
        start();
    }

    default void showActorDialog(OviaActor actor, String featureName, HashMap referralId) {
        ActorAnalyticsTracker.trackActorEvent(actor, featureName, referralId);
    }

    default void refresh() {
        stop();
        start();
    }
}
