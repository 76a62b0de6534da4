/*
 * Makes this fragment the view of a ListContentPresenter and ties the presenter to the lifecycle:
 * it starts on every resume and stops on stop.
 */
package app.hilt.fragment;

import analytics.ActorPresenter;
import analytics.BaseListFragment;

import app.provider.list.ProviderHolderFactory;
import app.viewholder.AdapterFactoryBase;

import com.britezo.ovia.application.OviaApplication;

import results.ResultsMapper;
import search.data.SearchRepository;

/**
 * My providers: the providers the user has saved, reloaded each time the screen resumes.
 */
public class UserProviderFragment extends BaseListFragment<ListContentPresenter> {

    @Override
    protected ActorPresenter createPresenter() {
        // Each call builds its own repository on the application's rest service and its own
        // mapper.
        return new ListContentPresenter(this,
                new SearchRepository(OviaApplication.getInstance().getRestService()),
                new ResultsMapper());
    }

    @Override
    protected AdapterFactoryBase createViewHolderFactory() {
        return new ProviderHolderFactory(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping closes the repository, which drops a load still running when the screen leaves
        // view.
        presenter.stop();
    }
}
