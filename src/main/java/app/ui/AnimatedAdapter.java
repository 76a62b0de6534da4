/*
 * Decorates another RecyclerView adapter. Every adapter call is forwarded to the wrapped adapter,
 * and each bind also animates the item view through an IudHeader built from the RecyclerView.
 * Subclasses supply the animators, and a fade from alpha 0 to 1 is always appended to them.
 * Observers are registered on both adapters, so the wrapped adapter's change notifications reach
 * the list. onDetachedFromRecyclerView drops all three references.
 */
package app.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AnimatedAdapter extends RecyclerView.Adapter {
    private RecyclerView.Adapter wrappedAdapter;
    private IudHeader animationState;
    protected RecyclerView recyclerView;

    /**
     * Called on every bind with the item view; it must not return null, because appendAnimator
     * reads the array's length.
     */
    public abstract Animator[] createAnimators(View itemView);

    private void animateItem(View view, int position) {
        Animator[] animArr = ViewUtils.appendAnimator(createAnimators(view),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1));
        this.animationState.animate(position, view, animArr);
    }

    public IudHeader getAnimationState() {
        return animationState;
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
        // Cancels whatever IudHeader is running on this view before starting the new set for this
        // position.
        animationState.cancelAnimation(holder.itemView);
        animateItem(holder.itemView, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        // Clearing releases the list and the wrapped adapter; after this, any forwarded call
        // except the two null-checked ones below throws NullPointerException.
        this.recyclerView = null;
        this.wrappedAdapter = null;
        this.animationState = null;
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return wrappedAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (wrappedAdapter != null) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (wrappedAdapter != null) {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The observer is registered on both adapters, so changes notified on this adapter and on
        // the wrapped one both reach the RecyclerView.
        super.registerAdapterDataObserver(observer);
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Only the wrapped adapter's flag changes; this adapter's own hasStableIds stays as it
        // was.
        wrappedAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }

    public AnimatedAdapter(RecyclerView.Adapter adapter, RecyclerView v) {
        wrappedAdapter = adapter;
        animationState = new IudHeader(v);
        recyclerView = v;
    }
}
