/*
 * Abstract list screen that shows presenter-supplied items in a primary RecyclerView and an
 * optional secondary one, and turns actor taps into opened URLs or a video screen. onAttach builds
 * the presenter and the view-holder factory first, so onViewCreated can hand that one factory to
 * both adapters; onDestroyView drops every view reference again. The presenter drives the screen
 * through the ListContentView methods, while a ProgressContentController switches between
 * progress, error and content and restarts the presenter when content is requested again.
 * Subclasses supply createPresenter and may replace the adapter and factory creators.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import ui.widgets.NavigationBarSpacingDecoration;
import snackbar.SnackbarHelper;
import app.viewholder.AdapterFactoryBase;

import com.britezo.ovia.data.network.NetworkUtils;
import com.britezo.ovia.domain.model.OviaActor;
import com.britezo.ovia.ui.activity.OviaVideoActivity;
import com.britezo.ovia.ui.fragment.BaseOviaFragment;
import com.britezo.ovia.ui.utils.ProgressContentController;
import com.britezo.ovia.ui.utils.ProgressShowToggle;
import com.britezo.ovia.utils.UriUtils;

import java.util.List;

public abstract class BaseListFragment<T extends ActorPresenter> extends BaseOviaFragment implements ListContentView, ActorListener {

    /**
     * Backs the primary list; it is null from onDestroyView until the next onViewCreated, so the
     * view callbacks must only run while a view exists.
     */
    protected ItemAdapter adapter;
    protected ActorPresenter presenter;
    private String title;
    /**
     * Created even when the layout has no secondary RecyclerView, so showMessage and
     * refreshSecondary can still read its item count.
     */
    private ItemAdapter secondaryAdapter;
    /**
     * Limits the screen-name analytics log in setTitle; onPause clears it and onResume sets it
     * again when a title is already known.
     */
    private boolean titleShown = false;
    protected ProgressContentController messageHelper;
    private ViewGroup container;
    private RecyclerView recyclerView;
    /**
     * Optional view that stays non-clickable until the first non-empty showItems call.
     */
    private View emptyView;
    protected AdapterFactoryBase viewHolderFactory;

    /**
     * Retry hook for the message controller: asks the presenter to start again.
     */
    private void refreshPresenter() {
        presenter.startPresenter();
    }

    @Override
    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showItems(List itemList) {
        // Empty lists change nothing, and neither does a layout without a secondary list.
        if (!itemList.isEmpty() && recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setClickable(true);
            }
            // Items shown here go to the secondary adapter; updateItems is what feeds the primary
            // one.
            secondaryAdapter.setItems(itemList);
        }
    }

    @Override
    public void showError() {
        showMessage(NetworkUtils.getGeneralizedErrorMessage(requireContext()));
    }

    @Override
    public String getScreenName() {
        return title;
    }

    @Override
    public void setProgressState(ProgressShowToggle.State state) {
        messageHelper.setState(state);
    }

    @Override
    public void updateItems(List items) {
        adapter.setItems(items);
    }

    @Override
    public void hideContent() {
        if (recyclerView != null && emptyView != null) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshAll() {
        // Skipped when empty; with 5 items this notifies positions 0 to 4 in a single range call.
        if (adapter.getItemCount() != 0) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    public ItemAdapter createAdapter() {
        // Every adapter built here shares the single factory created in onAttach.
        return new ItemAdapter(viewHolderFactory);
    }

    protected AdapterFactoryBase createViewHolderFactory() {
        return new AdapterFactoryBase(this);
    }

    public void showMessage(String message) {
        // When both lists are empty the message replaces the content as an error screen; otherwise
        // the content stays and the message appears in a snackbar.
        if (adapter.getItemCount() == 0 && secondaryAdapter.getItemCount() == 0) {
            messageHelper.setErrorMessage(message);
            messageHelper.setState(ProgressShowToggle.State.ERROR);
        } else {
            messageHelper.setState(ProgressShowToggle.State.CONTENT);
            SnackbarHelper.make(this.getView(), message, -1)
                    .show();
        }
    }

    protected abstract ActorPresenter createPresenter();

    /**
     * Needs onViewCreated to have run, since it uses container and messageHelper; the new view
     * also becomes the controller's message view.
     */
    protected final void inflateLayout(int layoutId) {
        View content = LayoutInflater.from(getActivity()).inflate(layoutId, container, false);
        container.addView(content);
        messageHelper.setMessageView(content);
    }

    @Override
    public void setTitle(String pageTitle) {
        this.title = pageTitle;
        // Logs the screen only while titleShown is false, so repeated titles after the first do
        // not log again until onPause clears the flag.
        if (!titleShown) {
            Analytics.logScreen(this.getActivity(), this.getScreenName());
            titleShown = true;
        }
    }

    @Override
    public void refreshSecondary() {
        if (secondaryAdapter.getItemCount() != 0) {
            secondaryAdapter.notifyItemRangeChanged(0, secondaryAdapter.getItemCount());
        }
    }

    @Override
    public boolean isActive() {
        return this.isAdded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built before any view exists, so onViewCreated can pass viewHolderFactory to both
        // adapters.
        presenter = createPresenter();
        viewHolderFactory = createViewHolderFactory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(FragmentLayoutIds.listFragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases everything tied to the destroyed view; the presenter and factory survive for
        // the next view.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        secondaryAdapter = null;
        adapter = null;
        messageHelper = null;
        emptyView = null;
        container = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        titleShown = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getScreenName())) {
            titleShown = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(Ids.container);

        adapter = createAdapter();
        // Local variable: the primary list is not kept in a field, and the recyclerView field
        // holds the secondary list instead.
        RecyclerView recyclerView = view.findViewById(Ids.itemList);
        // A zero change duration makes notifyItemChanged redraw a row without an animated
        // transition.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new NavigationBarSpacingDecoration());

        secondaryAdapter = new ItemAdapter(viewHolderFactory);
        // The secondary list is optional in the layout; a null lookup leaves it unattached.
        this.recyclerView = view.findViewById(Ids.secondaryList);
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(secondaryAdapter);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }

        messageHelper = new ProgressContentController(view.getContext(), view);
        // The controller calls back here when the user asks for content again.
        messageHelper.setOnRequestContentListener(this::refreshPresenter);
        emptyView = view.findViewById(Ids.emptyView);
        if (emptyView != null) {
            emptyView.setClickable(false);
        }
    }

    @Override
    public void handleActor(OviaActor actor) {
        // Type 2 opens a URL built from the actor's name and messages; types 1 and 3 open one
        // built from resources and the actor; type 6 opens the video activity; any other type does
        // nothing. Types 1, 2 and 3 first let the presenter apply the actor.
        switch (actor.getActorType()) {
            case 2:
                presenter.applyActor(actor);
                String url = UriUtils.appendActorMessages(actor.getActorName(), actor.getMessages());
                UriUtils.openUrl(getActivity(), url);
                break;
            case 1:
            case 3:

                presenter.applyActor(actor);

                String shoppingFeedUrl = UriUtils.buildActorUrl(getActivity().getResources(), actor);
                UriUtils.openUrl(getActivity(), shoppingFeedUrl);
                break;
            case 6:
                String videoUrl = UriUtils.appendActorMessages(actor.getActorName(), actor.getMessages());
                // Opens the video only when a URL was built and the fragment still has an
                // activity.
                if (!TextUtils.isEmpty(videoUrl) && getActivity() != null) {
                    OviaVideoActivity.startWithUrl(getActivity(), videoUrl);
                }
                break;
        }
    }
}
