/*
 * Runs one load at a time for a list view. start closes any earlier request, shows progress and
 * asks the repository for the user's providers. A successful result is mapped into two item lists
 * for the view. stop closes the repository, and the view's isActive flag gates both callbacks.
 */
package app.hilt.fragment;

import analytics.ActorPresenter;
import analytics.ListContentView;

import com.britezo.layoutapi.domain.model.DynamicData;
import com.britezo.ovia.ui.utils.ProgressShowToggle;

import app.layout.elements.ItemPair;
import results.ResultsMapper;
import search.data.SearchCallback;
import search.data.SearchRepository;

/**
 * Loads the providers the user has saved into a list screen.
 */
public class ListContentPresenter implements ActorPresenter {

    private final ListContentView view;
    private final SearchRepository repository;
    private final ResultsMapper mapper;

    public ListContentPresenter(ListContentView view, SearchRepository repository, ResultsMapper mapper) {
        this.view = view;
        this.repository = repository;
        this.mapper = mapper;
    }

    @Override
    public void start() {
        // A reload drops a request still running.
        repository.close();
        // Progress is set before the request is sent, so the spinner stays up until a callback
        // runs.
        view.setProgressState(ProgressShowToggle.State.PROGRESS);
        repository.getUserProviders(new SearchCallback<DynamicData>() {
            @Override
            public void onSuccess(DynamicData data) {
                // Results can arrive after the view has gone; they are dropped then.
                if (!view.isActive()) {
                    return;
                }
                // buildScreenModel returns a pair: primary items go to updateItems and secondary
                // items go to showItems, after the state switches to CONTENT.
                ItemPair items = mapper.buildScreenModel(data);
                view.setProgressState(ProgressShowToggle.State.CONTENT);
                view.updateItems(items.getPrimaryItems());
                view.showItems(items.getSecondaryItems());
            }

            @Override
            public void onError(String errorMessage) {
                // This callback does not set the progress state itself; it only calls showError,
                // and only while the view is active.
                if (view.isActive()) {
                    view.showError();
                }
            }
        });
    }

    @Override
    public void stop() {
        repository.close();
    }
}
