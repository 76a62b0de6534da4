/*
 * Base RecyclerView adapter that switches between an empty or error cell and content cells
 * supplied by subclasses. getItemViewType returns -1 while isEmptyState is true and -2 otherwise.
 * onCreateViewHolder and onBindViewHolder branch on -1: they inflate an EmptyContentViewHolder
 * from the empty_content_item layout and bind it with the loading model and request listener. All
 * other types go to the abstract content methods.
 */
package app.ui.empty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britezo.ovia.ui.view.EmptyContentHolderView;

import app.resources.LayoutIds;

import models.LoadingModel;

public abstract class EmptyContentAdapter extends RecyclerView.Adapter {

    private LoadingModel loadingModel;
    private EmptyContentHolderView.RequestContentListener requestListener;

    public EmptyContentAdapter(Context c, LoadingModel model) {
        // A null model is replaced by a new LoadingModel built from the context, so
        // bindErrorHolder always has a model to pass.
        if (model == null) {
            loadingModel = new LoadingModel(c);
        } else {
            this.loadingModel = model;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyState()) {
            // The type ignores position, so while empty every row is an error row; item count
            // alone decides how many appear.
            return -1;
        }
        return -2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == -1) {
            bindErrorHolder(holder);
        } else {
            bindContentHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type goes straight to createContentHolder, so a subclass that overrides
        // getItemViewType must not use -1 for content rows.
        if (viewType == -1) {
            return createErrorHolder(parent);
        } else {
            return createContentHolder(parent, viewType);
        }
    }

    protected void bindErrorHolder(RecyclerView.ViewHolder holder) {
        // Holders of any other type are left unbound, so an overriding createErrorHolder must
        // return an EmptyContentViewHolder for the error to show.
        if (holder instanceof EmptyContentViewHolder) {
            EmptyContentViewHolder vh = (EmptyContentViewHolder) holder;
            vh.setError(loadingModel);
            vh.setRequestListener(requestListener);
        }
    }

    @NonNull
    protected EmptyContentViewHolder createErrorHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.empty_content_item, parent, false);
        return new EmptyContentViewHolder(view);
    }

    protected abstract boolean isEmptyState();

    protected abstract void bindContentHolder(
            @NonNull RecyclerView.ViewHolder holder, int position);

    @NonNull
    protected abstract RecyclerView.ViewHolder createContentHolder(ViewGroup parent, int viewType);
}
