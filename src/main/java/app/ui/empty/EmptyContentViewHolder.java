/*
 * View holder that forwards an error model and a request listener to the EmptyContentHolderView
 * inside its row.
 */
package app.ui.empty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.britezo.ovia.ui.view.EmptyContentHolderView;

import app.resources.ViewIds;

import com.britezo.ovia.utils.error.ErrorDialogContent;

public class EmptyContentViewHolder extends RecyclerView.ViewHolder {
    EmptyContentHolderView contentView;

    public EmptyContentViewHolder(View itemView) {
        super(itemView);
        // The child is looked up once here, and the inflated layout must contain the
        // empty_content_view id, or both setters act on a null view.
        contentView = itemView.findViewById(ViewIds.empty_content_view);
    }

    public void setError(ErrorDialogContent model) {
        contentView.setError(model);
    }

    public void setRequestListener(EmptyContentHolderView.RequestContentListener listener) {
        contentView.setOnRequestContentListener(listener);
    }
}
