/*
 * Base screen that shows article categories in a two-column grid; subclasses supply the adapter
 * and react to a tapped category. The view and the progress toggle are built in onCreateView, then
 * onViewCreated configures the grid and installs the adapter.
 */
package com.britezo.polonium.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britezo.polonium.R;
import com.britezo.polonium.model.ArticleCategory;
import com.britezo.polonium.ui.untils.ProgressShowToggle;

public abstract class ArticleCategoryFragment extends BaseFragment {

    /**
     * Package-visible so the category adapter's click listener can map item views to positions.
     */
    RecyclerView recyclerView;
    private ProgressShowToggle progressToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_article_category, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        progressToggle = new ProgressShowToggle(getActivity(), view.findViewById(R.id.progress), recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A fixed size lets the RecyclerView skip re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(createAdapter());
    }

    protected abstract void onCategoryClick(ArticleCategory category);

    protected abstract RecyclerView.Adapter createAdapter();

}
