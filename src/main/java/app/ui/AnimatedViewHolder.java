/*
 * Abstract holder; subclasses implement bind to fill the item view from an object of any type.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AnimatedViewHolder extends RecyclerView.ViewHolder {
    public abstract void bind(Object anyObj);

    public AnimatedViewHolder(View view) {
        super(view);
    }
}
