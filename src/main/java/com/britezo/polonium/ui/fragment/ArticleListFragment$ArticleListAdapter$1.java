/*
 * Click listener for article rows: it logs an analytics event with the article's title and
 * category, then opens the article's URL in WebViewActivity.
 */
package com.britezo.polonium.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.britezo.ovia.data.model.Article;
import com.britezo.polonium.ui.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

class ArticleListFragment$ArticleListAdapter$1 implements View.OnClickListener {
    final ArticleListFragment$ArticleListAdapter adapter;

    ArticleListFragment$ArticleListAdapter$1(ArticleListFragment$ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        int pos = adapter.fragment.recyclerView.getChildAdapterPosition(view);
        // Clicks on views without a current adapter position, such as rows being removed, are
        // dropped.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        Article article = adapter.articles.get(pos);
        Map<String, String> attrs = new HashMap<>();
        attrs.put("title", article.getText());
        // categoryTitle holds a string resource ID, so it is resolved to text here.
        attrs.put("category", adapter.fragment.getString(adapter.fragment.categoryTitle));
        adapter.fragment.getAnalytics().tagEventWithAttributes("Article section opened", attrs);
        Intent intent = new Intent(adapter.fragment.getActivity(), WebViewActivity.class);
        // The extras use the keys "title" and "url"; the receiving activity must read the same
        // keys.
        intent.putExtra("title", article.getText());
        intent.putExtra("url", article.getUrl());
        adapter.fragment.startActivity(intent);
    }
}
