/*
 * View holder for one article row, caching its image, title and description views so
 * onBindViewHolder only sets content.
 */
package com.britezo.polonium.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.britezo.polonium.R;
import com.britezo.polonium.ui.view.TextView;

public class ArticleListFragment$ArticleListAdapter$ArticleVH extends RecyclerView.ViewHolder {
    final ArticleListFragment$ArticleListAdapter adapter;

    public TextView description;
    public ImageView image;
    public TextView title;

    public ArticleListFragment$ArticleListAdapter$ArticleVH(ArticleListFragment$ArticleListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        image = (ImageView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        // All three ids must exist in article_list_item with the expected view classes, or the
        // casts fail when the holder is created.
        description = (TextView) itemView.findViewById(R.id.description);
    }
}
