/*
 * Sized element item whose layout type is replaced with a fixed value after construction.
 */
package app.layout.elements;

import com.britezo.layoutapi.domain.model.Element;

public class FooterItem extends SizedElement {
    public FooterItem(Element element) {
        super(element);
        setLayoutType(2147483645);
    }
}
