/*
 * Gson model for a calendar section's id and title, plus an icon name and color string that are
 * turned into a glyph and a color int on demand.
 */
package com.britezo.ovia.data.model.calendar;

import com.google.gson.annotations.SerializedName;
import com.britezo.fonts.IconFont;
import android.graphics.Color;

public class CalendarSection {

    @SerializedName("section_id")
    private int id;

    @SerializedName("section_title")
    private String title;

    @SerializedName("section_icon")
    private String icon;

    @SerializedName("section_color")
    private String color;

    /**
     * Lazy cache for getColor. A parsed color of 0 looks unset, so it is parsed again on every
     * call.
     */
    private int colorInt;

    public int getColor() {
        if (colorInt == 0) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read.
            colorInt = Color.parseColor(color);
        }

        return colorInt;
    }

    public String getIcon() {
        return IconFont.getGlyph(icon);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
