/*
 * Shows a list of articles as rows with a remotely loaded image, a title and a description. Each
 * created row gets its own click listener, which reaches the articles list and the owning fragment
 * through this adapter.
 */
package com.britezo.polonium.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britezo.polonium.R;
import com.britezo.ovia.data.model.Article;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArticleListFragment$ArticleListAdapter extends RecyclerView.Adapter<ArticleListFragment$ArticleListAdapter$ArticleVH> {
    final ArticleListFragment fragment;

    /**
     * Package-visible so the click listener can look up the tapped article by position.
     */
    List<Article> articles;

    public ArticleListFragment$ArticleListAdapter(ArticleListFragment fragment, List<Article> articles) {
        this.fragment = fragment;
        this.articles = articles;
    }

    @Override
    public ArticleListFragment$ArticleListAdapter$ArticleVH onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_list_item, parent, false);
        view.setOnClickListener(new ArticleListFragment$ArticleListAdapter$1(this));
        return new ArticleListFragment$ArticleListAdapter$ArticleVH(this, view);
    }

    @Override
    public void onBindViewHolder(ArticleListFragment$ArticleListAdapter$ArticleVH holder, int position) {
        final Article article = articles.get(position);
        // Picasso ties the request to the ImageView, so rebinding a recycled holder replaces any
        // earlier pending load for it.
        Picasso.get().load(article.getImage()).into(holder.image);
        holder.title.setText(article.getText());
        holder.description.setText(article.getValue());
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }
}
