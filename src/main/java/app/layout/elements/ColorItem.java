/*
 * Item that adds a border color and a select actor to a layout element. The color comes from the
 * element's border color unless a color resource id is set; the resource then replaces it on each
 * getStrokeWidth call. hasCustomTextColor is true when either source is present, and the view type
 * and icon are fixed.
 */
package app.layout.elements;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import analytics.DrawableIds;
import analytics.ItemLayoutIds;

import com.britezo.layoutapi.domain.model.Element;
import com.britezo.ovia.domain.model.OviaActor;
import com.britezo.ovia.ui.utils.OviaColor;
import com.britezo.ovia.utils.ThemeAttrUtils;

public class ColorItem extends LayoutElement {

    private OviaColor color;
    private OviaActor actor;
    /**
     * -1 means no resource; any other value takes priority over the element's border color.
     */
    private int colorResId = -1;

    public ColorItem(Element element) {
        super(element);
        color = new OviaColor(element.getBorderColor());
        actor = element.getOnSelect();
    }

    public void setColorResId(int colorResId) {
        this.colorResId = colorResId;
    }

    @Override
    public int getStrokeWidth(Context context) {
        if (colorResId != -1) {
            // Looked up fresh on every call and stored, so later reads of color also see the
            // resource value.
            color = new OviaColor(ContextCompat.getColor(context, colorResId));
        }
        return color.getColorValue();
    }

    @Override
    public Drawable getIcon(Context context) {
        // Looks up the icon as a theme attribute via ItemLayoutIds.layoutId, not the base class's
        // attribute.
        return ThemeAttrUtils.getThemeDrawable(context, ItemLayoutIds.layoutId);
    }

    @Override
    public OviaActor getActor() {
        return actor;
    }

    @Override
    public int getViewType() {
        return DrawableIds.drawableId;
    }

    @Override
    public boolean hasCustomTextColor() {
        return color.isValid() || colorResId != -1;
    }
}
