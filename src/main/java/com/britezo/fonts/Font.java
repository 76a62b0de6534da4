package com.britezo.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import fonts.FontResources;

public enum Font {
    LIGHT(FontResources.light, 11, "light"),
    SEMI_BOLD(FontResources.semiBold, 12, "semi_bold"),
    BOLD(FontResources.bold, 13, "bold"),
    PRIMARY_ITALIC(FontResources.primaryItalic, 14, "primary_italic"),
    PRIMARY(FontResources.primary, 10, "primary");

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
