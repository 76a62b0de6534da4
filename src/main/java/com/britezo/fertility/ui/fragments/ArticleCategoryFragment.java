/*
 * Supplies a fixed set of article categories to an inherited category screen and handles taps on
 * them. createAdapter builds eight categories, each pairing a numeric type with a title string
 * resource and an icon, and passes them to a CategoryAdapter tied to this fragment. onCreateView
 * sets the activity title and then defers to the superclass. onCategoryClick records an analytics
 * event carrying the category's displayed title, then starts ArticleListActivity with the whole
 * category attached as an extra.
 */
package com.britezo.fertility.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britezo.fertility.R;
import com.britezo.fertility.application.FertilityApplication;
import com.britezo.fertility.ui.activities.ArticleListActivity;
import com.britezo.polonium.analytics.OviaAnalytics;
import com.britezo.polonium.model.ArticleCategory;

import java.util.ArrayList;
import java.util.List;

public class ArticleCategoryFragment extends com.britezo.polonium.ui.fragment.ArticleCategoryFragment {
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter receives the categories in the order they are added here.
        List<ArticleCategory> categories = new ArrayList<>();
        categories.add(new ArticleCategory(112, R.string.nav_item_ovulation_cycle, R.drawable.ic_articles_ovulation_cycle));
        categories.add(new ArticleCategory(113, R.string.nav_item_optimize_health, R.drawable.ic_articles_optimize_health));
        categories.add(new ArticleCategory(114, R.string.nav_item_1_2_get_started, R.drawable.ic_articles_getting_started));
        categories.add(new ArticleCategory(115, R.string.nav_item_infertility, R.drawable.ic_articles_infertility));
        categories.add(new ArticleCategory(116, R.string.nav_item_health_issues, R.drawable.ic_articles_health_issues));
        categories.add(new ArticleCategory(117, R.string.nav_item_taking_charge, R.drawable.ic_articles_taking_charge));
        categories.add(new ArticleCategory(118, R.string.nav_item_basic_info, R.drawable.ic_articles_basic_info));
        categories.add(new ArticleCategory(119, R.string.nav_item_pregnancy_categories, R.drawable.ic_articles_pregnancy_categories));

        return new CategoryAdapter(this, categories);
    }

    /**
     * Analytics comes from the application singleton, so every screen reports to the same
     * instance.
     */
    public OviaAnalytics getAnalytics() {
        return FertilityApplication.getInstance().getAnalytics();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set each time the view is created, so it is restored when this fragment's
        // view is rebuilt.
        getActivity().setTitle(R.string.nav_item_articles);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onCategoryClick(ArticleCategory category) {
        getAnalytics().tagEventWithAttribute(
                "Article category opened",
                "category",
                getString(category.getTitle())
        );
        Intent startIntent = new Intent(getActivity(), ArticleListActivity.class);
        // The key "category" is the contract with ArticleListActivity, and ArticleCategory must be
        // Serializable or Parcelable for this putExtra overload to compile.
        startIntent.putExtra("category", category);
        getActivity().startActivity(startIntent);
    }
}
