/*
 * Checklist screen fragment that builds its presenter from an injected factory, starts that
 * presenter on every resume and sets the activity title from ChecklistStrings on each start.
 */
package fragment;

import analytics.ActorPresenter;
import app.ui.checklist.ChecklistAdapterFactory;
import calendar.ids.ChecklistStrings;
import app.viewholder.AdapterFactoryBase;

public class ScreenFragment extends HiltFragment {

    @Override
    protected ActorPresenter createPresenter() {
        return presenterFactory.create(this);
    }

    @Override
    protected AdapterFactoryBase createViewHolderFactory() {
        return new ChecklistAdapterFactory(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    /**
     * Assigned by ScreenFragmentBinder; createPresenter throws on null until it is bound.
     */
    ScreenPresenter.ScreenPresenterFactory presenterFactory;

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(ChecklistStrings.title);
    }
}
