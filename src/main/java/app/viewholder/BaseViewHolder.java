package app.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import analytics.ActorListener;
import app.layout.elements.BaseItem;
import app.layout.elements.ItemModel;

import com.britezo.ovia.domain.model.OviaActor;

/**
 * Holder of one layout item. Subclasses bind the item in bind; a tap on a view bound to an actor
 * hands that actor to the listener.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected final ActorListener listener;

    public BaseViewHolder(View itemView, ActorListener listener) {
        super(itemView);
        this.listener = listener;
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        this(parent, layoutRes, null);
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes, ActorListener listener) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false), listener);
    }

    public abstract void bind(Object o);

    /**
     * Shows the view again (a grouped holder hides unused children) and binds the item.
     */
    public void bindItem(BaseItem item) {
        itemView.setVisibility(View.VISIBLE);
        bind(item);
    }

    /**
     * Tags the view with the actor and makes it clickable when there is an actor and a listener;
     * a view without an actor is not clickable.
     */
    public void bindActor(View view, OviaActor actor, ItemModel model) {
        view.setTag(actor);
        if (actor != null && listener != null) {
            view.setOnClickListener(v -> listener.handleActor((OviaActor) v.getTag()));
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        if (model != null && model.hasCustomBackground()) {
            view.setBackgroundColor(model.resolveBackgroundColor(view.getContext()));
        }
    }

    public ActorListener getActorListener() {
        return listener;
    }
}
