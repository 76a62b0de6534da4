/*
 * View holder that caches the image and title views of one category tile, looked up once so
 * binding does not repeat findViewById.
 */
package com.britezo.polonium.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.britezo.polonium.R;
import com.britezo.polonium.ui.view.TextView;

public class ArticleCategoryFragment$CategoryAdapter$CategoryVH extends RecyclerView.ViewHolder {
    final ArticleCategoryFragment$CategoryAdapter adapter;

    public ImageView image;
    public TextView title;

    public ArticleCategoryFragment$CategoryAdapter$CategoryVH(ArticleCategoryFragment$CategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        image = (ImageView) itemView.findViewById(R.id.image);
        // The title is looked up by R.id.text, so the item layout must declare that id with the
        // app's TextView class or the cast fails.
        title = (TextView) itemView.findViewById(R.id.text);
    }
}
