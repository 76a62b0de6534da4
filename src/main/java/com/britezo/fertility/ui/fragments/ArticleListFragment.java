/*
 * Adapts an inherited article list screen to this app by giving it the application-wide REST
 * service and analytics. The static factory stores only the category's type and its title resource
 * id as int arguments, not the category object itself.
 */
package com.britezo.fertility.ui.fragments;

import android.os.Bundle;

import com.britezo.fertility.application.FertilityApplication;
import com.britezo.fertility.services.network.FertilityRestService;
import com.britezo.polonium.analytics.OviaAnalytics;
import com.britezo.polonium.model.ArticleCategory;
import com.britezo.polonium.network.OviaRestService;

public class ArticleListFragment extends com.britezo.polonium.ui.fragment.ArticleListFragment {

    @Override
    protected OviaRestService getRestService() {
        // The app-specific service is returned where the base service type is expected, so it must
        // be a subtype of that type.
        return getFertilityRestService();
    }

    public static ArticleListFragment newInstance(ArticleCategory category) {
        ArticleListFragment articleListFragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putInt("category_id", category.getType());
        // getTitle() is a string resource id, which is why it fits in an int argument.
        args.putInt("category_title", category.getTitle());
        articleListFragment.setArguments(args);
        return articleListFragment;
    }

    protected FertilityRestService getFertilityRestService() {
        return FertilityApplication.getInstance().getFertilityRestService();
    }

    @Override
    public OviaAnalytics getAnalytics() {
        return FertilityApplication.getInstance().getAnalytics();
    }
}
