/*
 * Contract a list item exposes for rendering: color checks and resolution against a Context, icon,
 * stroke width, click actor and view type.
 */
package app.layout.elements;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.britezo.ovia.domain.model.OviaActor;

public interface ItemModel {

    boolean hasCustomBackground();

    int resolveBackgroundColor(Context context);

    boolean hasCustomTextColor();

    int getStrokeWidth(Context context);

    Drawable getIcon(Context context);

    OviaActor getActor();

    int getViewType();

}
