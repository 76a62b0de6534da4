package app.viewholder;

import android.view.ViewGroup;

import analytics.ActorListener;

import java.util.List;

/**
 * Builds the holder for an item's layout type: 1 text, 2 image, 3 button, 5 check box, 2147483646
 * the rule of an ExpandableItem, anything else a row of its child types. Subclasses handle their
 * own types and pass the rest here.
 */
public class AdapterFactoryBase {

    protected final ActorListener actorListener;

    public AdapterFactoryBase(ActorListener actorListener) {
        this.actorListener = actorListener;
    }

    public BaseViewHolder createViewHolder(int viewType, ViewGroup parent, List<Integer> childTypes) {
        switch (viewType) {
            case 1:
            case 7:
                return new TextViewHolder(parent, actorListener);
            case 2:
                return new ImageViewHolder(parent);
            case 3:
                return new ButtonViewHolder(parent, actorListener);
            case 5:
                return new ChecklistBaseViewHolder(parent);
            case 2147483646:
                return new ExpandableViewHolder(parent);
            default:
                return new ContainerViewHolder(parent, childTypes, actorListener);
        }
    }
}
