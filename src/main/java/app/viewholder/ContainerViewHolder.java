package app.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import analytics.ActorListener;
import app.layout.elements.BaseItem;
import app.layout.elements.CellItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of child holders, one for each child layout type, built by createChildFactory. A tap on
 * the row hands the cell's actor to the listener.
 */
public class ContainerViewHolder extends BaseViewHolder implements View.OnClickListener {

    protected final LinearLayout container;
    protected final int itemPadding;
    protected final int itemMargin;
    private final List<BaseViewHolder> children = new ArrayList<>();

    public ContainerViewHolder(ViewGroup parent, List<?> childTypes, ActorListener listener) {
        super(new LinearLayout(parent.getContext()), listener);
        container = (LinearLayout) itemView;
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        float density = parent.getResources().getDisplayMetrics().density;
        itemPadding = (int) (16 * density);
        itemMargin = (int) (8 * density);
        if (childTypes != null) {
            AdapterFactoryBase factory = createChildFactory();
            // The list holds the children's layout types, or the child items themselves.
            for (Object type : childTypes) {
                int viewType = type instanceof BaseItem ? ((BaseItem) type).getLayoutType() : (Integer) type;
                BaseViewHolder child = factory.createViewHolder(viewType, container, null);
                children.add(child);
                container.addView(child.itemView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    protected AdapterFactoryBase createChildFactory() {
        return new AdapterFactoryBase(listener);
    }

    protected void applyPadding() {
        container.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
    }

    protected void applyChildLayout(View childView, BaseItem childData, int index) {
    }

    /**
     * Puts an empty view that takes the free width at index, pushing later children to the end.
     */
    protected void addSpacer(int index) {
        View spacer = new View(container.getContext());
        container.addView(spacer, Math.min(index, container.getChildCount()),
                new LinearLayout.LayoutParams(0, 0, 1f));
    }

    @Override
    public void bind(Object o) {
        bindModel((CellItem) o);
    }

    /**
     * Padding is applied here rather than in the constructor, so subclass fields it reads are set.
     */
    public void bindModel(CellItem cellItem) {
        applyPadding();
        bindActor(container, cellItem.getActor(), cellItem);
        if (cellItem.getActor() != null) {
            container.setOnClickListener(this);
        }
        List<?> items = cellItem.getChildren();
        for (int i = 0; i < children.size(); i++) {
            BaseViewHolder child = children.get(i);
            if (items != null && i < items.size()) {
                BaseItem item = (BaseItem) items.get(i);
                child.bindItem(item);
                applyChildLayout(child.itemView, item, container.indexOfChild(child.itemView));
            } else {
                child.itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Object actor = view.getTag();
        if (listener != null && actor instanceof com.britezo.ovia.domain.model.OviaActor) {
            listener.handleActor((com.britezo.ovia.domain.model.OviaActor) actor);
        }
    }
}
