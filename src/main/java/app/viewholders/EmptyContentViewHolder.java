/*
 * Timeline view holder that looks up an EmptyContentHolderView once, at construction, and forwards
 * error content and a request-content listener to it. bind ignores its item.
 */
package app.viewholders;

import android.view.View;

import app.resources.ViewIds;

import com.britezo.ovia.timeline.ui.viewholders.BaseTimelineViewHolder;
import com.britezo.ovia.ui.view.EmptyContentHolderView;

import com.britezo.ovia.utils.error.ErrorDialogContent;

public class EmptyContentViewHolder extends BaseTimelineViewHolder {

    EmptyContentHolderView emptyView;

    public EmptyContentViewHolder(View view) {
        super(view);
        // The item view must contain a view with ViewIds.EMPTY_CONTENT_VIEW. Otherwise emptyView
        // is null and the setters throw NullPointerException.
        emptyView = itemView.findViewById(ViewIds.EMPTY_CONTENT_VIEW);
    }

    public void setError(ErrorDialogContent error) {
        emptyView.setError(error);
    }

    public void setRequestListener(EmptyContentHolderView.RequestContentListener listener) {
        emptyView.setOnRequestContentListener(listener);
    }

    @Override
    public void bind(Object item) {
    }
}
