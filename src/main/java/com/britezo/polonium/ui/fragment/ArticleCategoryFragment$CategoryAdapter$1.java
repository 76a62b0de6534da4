/*
 * Click listener shared by category item views: it maps the clicked view back to its adapter
 * position and hands that category to the fragment's onCategoryClick.
 */
package com.britezo.polonium.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.britezo.polonium.model.ArticleCategory;

class ArticleCategoryFragment$CategoryAdapter$1 implements View.OnClickListener {
    final ArticleCategoryFragment$CategoryAdapter adapter;

    ArticleCategoryFragment$CategoryAdapter$1(ArticleCategoryFragment$CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        int pos = adapter.fragment.recyclerView.getChildAdapterPosition(view);
        // NO_POSITION arises while a view is being removed or before a data change is laid out;
        // such clicks are ignored.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.fragment.onCategoryClick(adapter.categories.get(pos));
    }
}
