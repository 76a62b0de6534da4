/*
 * Presenter contract for the module screen, adding enrollment-change handling to actor handling.
 */
package app.module;

import analytics.ActorPresenter;

import com.britezo.ovia.domain.model.OviaActor;

public interface ModuleView extends ActorPresenter {
    void onProgramEnrolled(OviaActor actor);
}
