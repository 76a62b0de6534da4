/*
 * Binds a list of article categories to square image tiles in the fragment's two-column grid. The
 * tile edge is computed once in the constructor from the screen width, and each bound holder's
 * image is forced to that size. Every created item view gets a click listener that reports back to
 * the owning fragment.
 */
package com.britezo.polonium.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britezo.polonium.R;
import com.britezo.polonium.model.ArticleCategory;

import java.util.List;

public class ArticleCategoryFragment$CategoryAdapter extends RecyclerView.Adapter<ArticleCategoryFragment$CategoryAdapter$CategoryVH> {
    final ArticleCategoryFragment fragment;

    /**
     * Package-visible so the click listener can index it by adapter position.
     */
    List<ArticleCategory> categories;

    private int imageSize;

    public ArticleCategoryFragment$CategoryAdapter(ArticleCategoryFragment fragment, List<ArticleCategory> categories) {
        this.fragment = fragment;
        this.categories = categories;
        int margin = fragment.getResources().getDimensionPixelOffset(R.dimen.article_category_padding);
        // Three margins (left, between, right) are taken from the screen width and the rest is
        // split between two columns; e.g. 1080 px wide with a 24 px margin gives (1080 - 72) / 2 =
        // 504 px.
        imageSize = Math.round((fragment.getResources().getDisplayMetrics().widthPixels - margin * 3) / 2f);
    }

    @Override
    public ArticleCategoryFragment$CategoryAdapter$CategoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_category_item, parent, false);
        view.setOnClickListener(new ArticleCategoryFragment$CategoryAdapter$1(this));
        return new ArticleCategoryFragment$CategoryAdapter$CategoryVH(this, view);
    }

    @Override
    public void onBindViewHolder(ArticleCategoryFragment$CategoryAdapter$CategoryVH holder, int position) {
        final ArticleCategory category = categories.get(position);
        holder.title.setText(category.getTitle());
        holder.image.setBackgroundResource(category.getImageResId());
        holder.image.getLayoutParams().width = imageSize;
        holder.image.getLayoutParams().height = imageSize;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
