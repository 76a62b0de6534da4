/*
 * Hosts the module screen. The module id travels in the fragment arguments, the injected factory
 * builds a presenter for it, and resuming the fragment starts loading. Enrollment actors are
 * routed to the presenter, and other actors go to the base handling.
 */
package app.module;

import android.os.Bundle;

import javax.inject.Inject;

import app.ui.checklist.ChecklistAdapterFactory;
import app.viewholder.AdapterFactoryBase;
import calendar.ids.ChecklistStrings;
import com.britezo.ovia.domain.model.OviaActor;

public class ModuleFragment extends BaseHiltFragment implements ErrorView {

    @Inject
    ModulePresenter.ModulePresenterFactory presenterFactory;

    /**
     * Stored under module_id, which createPresenter reads back.
     */
    public static Bundle createArgs(int assessmentIDA) {
        Bundle args = new Bundle();
        args.putInt("module_id", assessmentIDA);
        return args;
    }

    public static ModuleFragment newInstance(int assessmentIDA) {
        ModuleFragment fragment = new ModuleFragment();
        Bundle args = createArgs(assessmentIDA);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AdapterFactoryBase createViewHolderFactory() {
        return new ChecklistAdapterFactory(this);
    }

    @Override
    public void showError2() {
        showMessage(getString(ChecklistStrings.loadErrorMessage));
    }

    @Override
    protected ModuleView createPresenter() {
        Bundle args = getArguments();
        // Missing arguments or a missing key give -1 as the module id.
        int moduleId = (args != null) ? args.getInt("module_id", -1) : -1;
        return presenterFactory.createPresenter(moduleId, this);
    }

    @Override
    public void onResume() {
        // The presenter is started on every resume, so returning to the screen loads the content
        // again.
        super.onResume();
        ((ModuleView) presenter).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(ChecklistStrings.moduleTitle);
    }

    @Override
    public void handleActor(OviaActor actor) {
        int actorType = actor.getActorType();
        // Only type 5 actors that carry the is_program_enrolled extra are treated as enrollment
        // changes.
        if (actorType == 5 && actor.hasExtra("is_program_enrolled")) {
            ((ModuleView) presenter).onProgramEnrolled(actor);
        } else {
            super.handleActor(actor);
        }
    }
}
