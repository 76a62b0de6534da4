/*
 * Callback contract for receiving an actor object to act upon.
 */
package analytics;

import com.britezo.ovia.domain.model.OviaActor;

public interface ActorListener {

    void handleActor(OviaActor actor);
}
