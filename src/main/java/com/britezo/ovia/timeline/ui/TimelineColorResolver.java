/*
 * Looks up a timeline color id in the supplied map to get a theme attribute, then reads that
 * attribute's data from the context's theme.
 */
package com.britezo.ovia.timeline.ui;

import android.content.Context;

import com.britezo.ovia.utils.ThemeAttrUtils;

import java.util.Map;

public class TimelineColorResolver {

    private Context context;
    private Map colorMap;

    public TimelineColorResolver(Context context, Map colorMap) {
        this.context = context;
        this.colorMap = colorMap;
    }

    public int resolveColor(int timelineColorId) {
        Integer colorId = (Integer) colorMap.get(timelineColorId);

        // An id that is missing from the map yields 0, and no theme lookup is made.
        if (colorId == null) {
            return 0;
        } else {
            return ThemeAttrUtils.getThemeAttrData(context, colorId);
        }

    }
}
