/*
 * Base screen listing the articles of one category. onCreate reads the category id and title,
 * onCreateView builds the list, progress toggle and empty view, and onViewCreated sets the title,
 * configures the list and sends the request through a reusable callback. ArticleListFragment$1
 * handles the result, installing the adapter or showing the empty view; tapping the empty view
 * retries, and onDestroyView cancels the callback. Subclasses provide the REST service and
 * analytics.
 */
package com.britezo.polonium.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.britezo.polonium.R;
import com.britezo.polonium.analytics.OviaAnalytics;
import com.britezo.polonium.model.ArticleResponseData;
import com.britezo.polonium.network.OviaRestService;
import com.britezo.polonium.network.RestCallback;
import com.britezo.polonium.ui.untils.ProgressShowToggle;
import com.britezo.polonium.ui.view.EmptyContentHolderView;
import com.britezo.polonium.utils.DividerItemDecoration;

import java.util.List;

public abstract class ArticleListFragment extends BaseFragment implements EmptyContentHolderView.OnRequestContentListener {

    RecyclerView recyclerView;

    /**
     * String resource ID of the category name, used for the activity title and the analytics
     * attribute.
     */
    int categoryTitle;

    ProgressShowToggle progressToggle;

    EmptyContentHolderView emptyView;

    private int categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A missing key yields 0 for both values.
        categoryId = getArguments().getInt("category_id", 0);
        categoryTitle = getArguments().getInt("category_title", 0);
    }

    /**
     * One callback instance serves the first load and each retry; it is reset before loading and
     * cancelled when the view goes away.
     */
    private RestCallback<List<ArticleResponseData>> articlesCallback = new RestCallback<>(new ArticleListFragment$1(this), false);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_article_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        progressToggle = new ProgressShowToggle(getActivity(), view.findViewById(R.id.progress), recyclerView,
                ProgressShowToggle.State.PROGRESS);
        emptyView = (EmptyContentHolderView) view.findViewById(R.id.empty);
        emptyView.setOnRequestContentListener(this);
        progressToggle.setEmptyView(emptyView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getActivity().setTitle(categoryTitle);
        // The reset is needed here because onDestroyView cancels this same callback, and the
        // fragment's view may be created again.
        articlesCallback.reset();
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new decoration is added on each view creation, but the RecyclerView is freshly
        // inflated each time, so the dividers do not stack.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_recycle_view)));
        getRestService().getArticlesByCategory(categoryId, articlesCallback);
    }

    @Override
    public void onRequestContent() {
        // Progress is shown again before retrying, since the empty view was visible.
        progressToggle.setState(ProgressShowToggle.State.PROGRESS);
        getRestService().getArticlesByCategory(categoryId, articlesCallback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu so none of the activity's items show on this screen.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        articlesCallback.cancel();
    }

    protected abstract OviaAnalytics getAnalytics();

    protected abstract OviaRestService getRestService();
}
