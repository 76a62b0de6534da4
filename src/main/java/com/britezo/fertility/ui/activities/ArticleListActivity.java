/*
 * Hosts the article list screen, passing the category from the launching intent's "category" extra
 * to a new ArticleListFragment that fills the window content.
 */
package com.britezo.fertility.ui.activities;

import android.os.Bundle;

import com.britezo.fertility.ui.fragments.ArticleListFragment;
import com.britezo.polonium.model.ArticleCategory;

public class ArticleListActivity extends FertilityBaseActivity
{
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        ArticleCategory category = (ArticleCategory) getIntent().getSerializableExtra("category");

        // Runs only on a fresh start, because after recreation the FragmentManager restores the
        // fragment and adding it again would stack a duplicate.
        if (icicle == null)
        getFragmentManager()
                .beginTransaction()
                .add(android.R.id.content,
                        ArticleListFragment.newInstance(category),
                        "ArticleListFragment")
                .commit();
    }
}
