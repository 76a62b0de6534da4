package com.britezo.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.core.content.res.ResourcesCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import fonts.FontResources;

public enum Font {
    /*
     * The icon fonts. No icon font ships with the app: the glyph strings of their icons are plain
     * Unicode symbols, drawn in the brand font and, for the symbols it lacks, the system's fallback
     * fonts.
     */
    AWESOME(FontResources.primary, 4, "awesome"),
    ICONS(FontResources.primary, 5, "icons"),
    ANIMALS(FontResources.primary, 6, "animals"),
    LIGHT(FontResources.light, 11, "light"),
    SEMI_BOLD(FontResources.semiBold, 12, "semi_bold"),
    BOLD(FontResources.bold, 13, "bold"),
    PRIMARY_ITALIC(FontResources.primaryItalic, 14, "primary_italic"),
    PRIMARY(FontResources.primary, 10, "primary");

    /**
     * The font type codes that layouts and views pass to getFontByType.
     */
    @IntDef({4, 5, 6, 10, 11, 12, 13, 14})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    private Typeface instance;
    private int intType;
    private String stringType;
    private int resId;

    private Font(int resId, int intType, String stringType) {
        this.resId = resId;
        this.intType = intType;
        this.stringType = stringType;
    }

    /**
     * Null, empty or unmatched strings all fall back to PRIMARY.
     */
    public static Font getFontByString(String type) {
        if (TextUtils.isEmpty(type)) {
            return PRIMARY;
        }
        for (Font f : values()) {
            if (f.stringType.equals(type)) {
                return f;
            }
        }
        return PRIMARY;
    }

    /**
     * Unmatched codes fall back to PRIMARY; for example, 12 returns SEMI_BOLD and 99 returns
     * PRIMARY.
     */
    public static Font getFontByType(int type) {
        for (Font f : values()) {
            if (f.intType == type) {
                return f;
            }
        }
        return PRIMARY;
    }

    public Typeface get(Context context) {
        if (instance == null) {
            synchronized (this) {
                // A non-null result stays on the constant for its lifetime, and later calls ignore
                // their context.
                instance = ResourcesCompat.getFont(context, resId);
            }
        }

        return instance;
    }
}
