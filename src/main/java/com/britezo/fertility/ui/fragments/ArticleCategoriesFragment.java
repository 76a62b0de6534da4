/*
 * Lists article categories of type 121 under the videos title. Each tap opens either a health plan
 * screen or the articles of the tapped category, by launching a holder activity with a screen
 * name. The base list fragment drives loading and calls the overrides here.
 */
package com.britezo.fertility.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britezo.fertility.R;
import com.britezo.ovia.data.network.RestError;
import com.britezo.ovia.model.ArticleCategory;
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity;
import com.britezo.ovia.ui.fragment.ArticleCategoryListFragment;

import app.article.list.ArticlesByCategoryFragment;

public class ArticleCategoriesFragment extends ArticleCategoryListFragment {

    @Override
    public String getScreenName() {
        return "ArticleCategoriesFragment";
    }

    @Override
    protected int getCategoryType() {
        // Same value the tap handler tests, so only categories of this type can take the health
        // plan route.
        return 121;
    }

    @Override
    protected void onCategoryTapped(ArticleCategory category) {
        // Base handling runs first for every tap, whichever screen opens next.
        super.onCategoryTapped(category);
        // Locked categories of this type lead to the health plan screen instead of the article list
        if (category.getType() == 121 && category.isLocked()) {
           BaseFragmentHolderActivity.launch(getActivity(), "HealthPlanFragment");
        } else {
            BaseFragmentHolderActivity.launchWithArguments(getActivity(), "ArticlesByCategoryFragment",
                    ArticlesByCategoryFragment.argumentsForCategory(category));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requireActivity().setTitle(R.string.videos);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Load failures are left silent here: no message or retry is shown.
     */
    @Override
    protected void onCategoriesFailed(RestError error) {
    }
}
