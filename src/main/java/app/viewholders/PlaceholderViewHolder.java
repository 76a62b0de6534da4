/*
 * Timeline view holder that only wraps its view. bind ignores the item, so what shows comes from
 * the view alone.
 */
package app.viewholders;

import android.view.View;

import com.britezo.ovia.timeline.ui.viewholders.BaseTimelineViewHolder;

public class PlaceholderViewHolder extends BaseTimelineViewHolder {
    public PlaceholderViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Object item) {
    }
}
