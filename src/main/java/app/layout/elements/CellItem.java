/*
 * Item for a cell element that may hold child items. It keeps the element's batch and select
 * actors, its child list, and a view type that starts at DrawableIds.drawableId. The children
 * decide the cell size and supply their layout types as the child id list.
 */
package app.layout.elements;

import com.britezo.layoutapi.domain.model.CellElement;
import com.britezo.ovia.domain.model.OviaActor;

import analytics.DrawableIds;

import java.util.ArrayList;
import java.util.List;

public class CellItem extends BaseItem {

    private OviaActor primaryActor;
    private OviaActor actor;
    private int viewType;
    private List children;

    public CellItem(CellElement element, List children) {
        super(element);
        primaryActor = element.getOnBatch();
        // The select actor is what getActor returns, so setAnalyticsData writes to it.
        actor = element.getOnSelect();
        this.children = children;
        viewType = DrawableIds.drawableId;
    }

    @Override
    public OviaActor getActor() {
        return actor;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    public OviaActor getPrimaryActor() {
        return primaryActor;
    }

    public List getChildIds() {
        if (children == null || children.isEmpty()) {
            // Returns null, not an empty list, when there are no children.
            return null;
        }

        List ids = new ArrayList(children.size());
        for (int i = 0; i < children.size(); i ++) {
            // Each child must be a BaseItem or the cast throws ClassCastException; children of
            // types 1 and 3 give [1, 3].
            ids.add(((BaseItem) children.get(i)).getLayoutType());
        }

        return ids;
    }

    public List getChildren() {
        return children;
    }

    /**
     * A cell that holds other cells is large; one that holds only plain elements is small.
     */
    public CellSize getCellSize() {
        // A null list counts as having no children, so the result is SMALL.
        if (children != null) {
            for (Object child : children) {
                if (child instanceof CellItem) {
                    return CellSize.LARGE;
                }
            }
        }
        return CellSize.SMALL;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        // Keeps viewType and the base layoutType equal, whereas the constructor leaves layoutType
        // as the element set it.
        setLayoutType(viewType);
    }
}
