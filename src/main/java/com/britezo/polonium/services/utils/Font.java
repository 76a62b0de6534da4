/*
 * Maps each bundled font to a string resource that names its asset file, and loads each typeface
 * lazily, once per constant.
 */
package com.britezo.polonium.services.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.britezo.polonium.R;

public enum Font {
    DEFAULT(R.string.font_default),
    BLACK(R.string.font_black),
    MEDIUM(R.string.font_medium),
    MEDIUM_PRO(R.string.font_medium_pro_cn),
    AWESOME(R.string.font_awesome),
    ICONS(R.string.font_icons);

    private int nameResId;
    private Typeface typeface;

    Font(int nameResId) {
        this.nameResId = nameResId;
    }

    public Typeface getTypeface(Context context) {
       // Double-checked: only the first call for a constant loads from assets, under the lock on
       // Font.class that all constants share. Later calls return the cached typeface, and the
       // Context is used only for that first load.
       if(typeface == null) {
           synchronized(Font.class) {
               if(typeface == null) {
                   typeface = Typeface.createFromAsset(context.getAssets(), context.getString(nameResId));
               }
           }
       }
        return typeface;
    }
}
