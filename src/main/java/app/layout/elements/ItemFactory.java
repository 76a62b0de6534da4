/*
 * Maps each layout element to its item model by type code, and wraps cell elements together with
 * their children.
 */
package app.layout.elements;

import com.britezo.layoutapi.domain.model.CellElement;
import com.britezo.layoutapi.domain.model.Element;

import java.util.List;

import timber.log.Timber;

public abstract class ItemFactory {

    // Picks the item model by the element's layout type.
    public BaseItem createItem(Element element) {
        // Handles types 1, 2, 3, 5 and 7; type 5, for example, yields a ToggleItem.
        switch (element.getTypeOrDefault()) {
            case 1:
                return new LayoutElement(element);
            case 3:
                return new ColorItem(element);
            case 5:
                return new ToggleItem(element);
            case 2:
                return new SizedElement(element);
            case 7:
                return new IndexedItem(element);
        }

        // Any other code is logged as an error and gets an empty LayoutElement, so list building
        // goes on instead of failing.
        Timber.e("No suitable element viewModelType found");
        return new LayoutElement();
    }

    public CellItem createCellItem(CellElement cell, List children) {
        // The children list is passed through as given; CellItem reads sizes and ids from it
        // later.
        return new CellItem(cell, children);
    }
}
