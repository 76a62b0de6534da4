/*
 * Item that tracks a selected index, starting at 0, and forces layout type 7, the same code the
 * factory maps to this class.
 */
package app.layout.elements;

import com.britezo.layoutapi.domain.model.Element;

public class IndexedItem extends BaseItem {

    private int selectedIndex;

    public IndexedItem(Element element) {
        super(element);
        setLayoutType(7);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
