/*
 * Item with an expanded flag and a position that stays -1 until set. It uses BaseItem's
 * element-free constructor and a fixed layout type.
 */
package app.layout.elements;

public class ExpandableItem extends BaseItem {

    private boolean expanded;
    private int position = -1;

    public ExpandableItem() {
        // Defaults to expanded.
        this(true);
    }

    public int getPosition() {
        return position;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ExpandableItem(boolean expanded) {
        this.expanded = expanded;
        setLayoutType(2147483646);
    }
}
