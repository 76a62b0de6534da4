/*
 * Color item that also carries a toggled state, seeded from the element's selected flag and
 * changeable through the setter.
 */
package app.layout.elements;

import com.britezo.layoutapi.domain.model.Element;

public class ToggleItem extends ColorItem {

    private boolean toggled;

    public ToggleItem(Element element) {
        super(element);
        toggled = element.isSelected();
    }

    public boolean isToggled() {
        return toggled;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }
}
