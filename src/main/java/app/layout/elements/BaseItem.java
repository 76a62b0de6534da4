/*
 * Base model for one list item built from a layout element. It copies the id, type, name and
 * colors from the element and resolves final colors against a Context. A color resource id, once
 * set to anything but -1, replaces the stored color each time a resolve method runs. Subclasses
 * override the actor, view type, icon and stroke width hooks, which here default to null, 0, a
 * theme icon and 0.
 */
package app.layout.elements;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.resources.AppColors;

import com.britezo.layoutapi.domain.model.Element;
import com.britezo.ovia.domain.model.ActorAnalyticsData;
import com.britezo.ovia.domain.model.OviaActor;
import com.britezo.ovia.ui.utils.OviaColor;
import com.britezo.ovia.utils.ThemeAttrUtils;

public abstract class BaseItem implements ItemModel {

    protected OviaColor textColor;
    protected OviaColor backgroundColor;
    /**
     * -1 means unset; any other value makes resolveTextColor load this resource and overwrite
     * textColor.
     */
    protected int textColorResId = -1;
    /**
     * -1 means unset; any other value counts as a custom background and replaces backgroundColor
     * on resolve.
     */
    protected int backgroundColorResId = -1;
    private String title;
    private int elementId;
    private boolean enabled;
    private int layoutType;

    /**
     * Leaves title null and id and type at 0, with both colors wrapping null; getTitle then yields
     * an empty string.
     */
    BaseItem() {
        backgroundColor = new OviaColor(null);
        textColor = new OviaColor(null);
    }

    public BaseItem(Element element) {
        this.elementId = element.getId();
        this.layoutType = element.getTypeOrDefault();
        this.title = element.getNameOrEmpty();
        this.backgroundColor = new OviaColor(element.getBackgroundColor());
        this.textColor = new OviaColor(element.getForegroundColor());
        this.enabled = element.isHidden();
    }

    public boolean hasCustomBackground() {
        return backgroundColor.isValid() || backgroundColorResId != -1;
    }

    public int resolveBackgroundColor(Context context) {
        // The resource is looked up on each call and stored into backgroundColor, so it keeps
        // winning over the element's color.
        if (backgroundColorResId != -1) {
            backgroundColor = new OviaColor(ContextCompat.getColor(context, backgroundColorResId));
        }
        return backgroundColor.getColorValue();
    }

    public boolean hasCustomTextColor() {
        // Always false here; ColorItem overrides it with its own check.
        return false;
    }

    public int getStrokeWidth(Context context) {
        return 0;
    }

    public OviaColor getBackgroundColor() {
        return backgroundColor;
    }

    public OviaColor getTextColor() {
        return textColor;
    }

    public Drawable getIcon(Context context) {
        return ThemeAttrUtils.getThemeDrawable(context, AppColors.iconAttr);
    }

    public int getViewType() {
        return 0;
    }

    public int resolveTextColor(Context context) {
        if (textColorResId != -1) {
            textColor = new OviaColor(ContextCompat.getColor(context, textColorResId));
        }

        // With neither a valid element color nor a resource, it falls back to the theme's primary
        // text color.
        if (!textColor.isValid()) {
            return ThemeAttrUtils.getThemeAttrData(context, android.R.attr.textColorPrimary);
        }

        return textColor.getColorValue();
    }

    public String getTitle() {
        // Never returns null, so callers can render the title directly.
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAnalyticsData(String name, String path) {
        // Does nothing when name is null or when the subclass supplies no actor. Otherwise the
        // actor's analyticsData is replaced in place.
        if (name != null) {
            OviaActor actor = getActor();
            if (actor != null) {
                actor.analyticsData = new ActorAnalyticsData(name, path);
            }
        }
    }

    /**
     * No actor by default, which makes setAnalyticsData a no-op for this class.
     */
    public OviaActor getActor() {
        return null;
    }

    public void setBackgroundColorResId(int backgroundColorResId) {
        this.backgroundColorResId = backgroundColorResId;
    }

    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
