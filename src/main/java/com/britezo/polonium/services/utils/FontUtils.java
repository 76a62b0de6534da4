/*
 * Builds spannable labels that pair an icon glyph, drawn in the icon or awesome font, with text in
 * the default or black font, and can optionally fade or resize the icon. The public setters differ
 * only in the flags they pass to applyStyledText, which resolves the spans, places the icon and
 * sets the result on the view. Typeface spans are cached in static weak references so later labels
 * can reuse them. sizeHashedText separately rescales a #-delimited part of a string.
 */
package com.britezo.polonium.services.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class FontUtils {

    /**
     * Each one holds a span that stays alive only while some text still uses it; the getters below
     * recreate it once it is cleared.
     */
    static WeakReference<CustomTypefaceSpan> iconSpanRef;
    static WeakReference<CustomTypefaceSpan> defaultSpanRef;
    static WeakReference<CustomTypefaceSpan> awesomeSpanRef;
    static WeakReference<CustomTypefaceSpan> blackSpanRef;

    public static <T extends TextView> void setIconWithUpperText(T view,Object icon, float alpha) {
        // The label is the view's current text, upper-cased and drawn in the black font; only this
        // entry point can pass an alpha below 1 to fade the icon.
        applyStyledText(view, icon.toString(), -1, alpha, null, false, view.getText().toString().toUpperCase(), true);
    }

    public static <T extends TextView> void setIconChar(T view, char symbol, String text) {
        setIconLabel(view, Character.toString(symbol), text);
    }
    public static <T extends TextView> void setIconLabel(T view, String symbol, String text) {
        applyStyledText(view, symbol, -1, 1, null, false, text, false);
    }

    public static <T extends TextView> void setIconBoldLabel(T view, String symbol, String text) {
        applyStyledText(view, symbol, -1, 1, null, false, text, true);
    }

    private static <T extends TextView> void applyStyledText(T view, String symbol, int color, float alpha,
                                                   Pair<Float, Float> relativeSize, boolean isAwesome, String text, boolean isUpperText) {
        Context context = view.getContext();
        WeakReference<CustomTypefaceSpan> iconSpanRef = isAwesome ? getAwesomeSpan(context) : getIconSpan(context);
        WeakReference<CustomTypefaceSpan> defaultSpan = FontUtils.getDefaultSpan(context);
        WeakReference<CustomTypefaceSpan> blackSpan = FontUtils.getBlackSpan(context);
        // A reference can be cleared between its getter and get(), so each span falls back to a
        // new instance.
        CustomTypefaceSpan iconSpan = iconSpanRef.get();
        if (iconSpan == null) {
            iconSpan = new CustomTypefaceSpan(context, isAwesome ? Font.AWESOME : Font.ICONS);
        }
        CustomTypefaceSpan leadingSpan = defaultSpan.get();
        if (leadingSpan == null) {
            leadingSpan = new CustomTypefaceSpan(context, Font.DEFAULT);
        }
        CustomTypefaceSpan blackTypefaceSpan = blackSpan.get();
        if (blackTypefaceSpan == null) {
            blackTypefaceSpan = new CustomTypefaceSpan(context, Font.BLACK);
        }

        Spannable spannable;
        String template = "[icon]";
        // Every "[icon]" placeholder is replaced by the symbol; without one, the symbol is
        // prefixed with a space, so symbol "x" and text "Save" give "x Save".
        if(text.contains(template)) {
            spannable = new SpannableString(text.replace(template, symbol));
        } else {
        String preparedText = symbol + " " + text;
            spannable = new SpannableString(preparedText);
        }
        String textAsString = spannable.toString();
        // The first occurrence of the symbol marks the icon range; for "x Save" that is 0 to 1.
        int index = textAsString.indexOf(symbol);
        int endIndex = index + symbol.length();
        spannable.setSpan(iconSpan, index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // -1 means no explicit colour; every call shown here passes -1.
        if(color != -1) {
            spannable.setSpan(new ForegroundColorSpan(color), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(alpha < 1) {
            int colorOriginal = view.getCurrentTextColor();
            // Only the alpha channel is scaled, e.g. an opaque colour at alpha 0.5 gets round(255
            // × 0.5) = 128.
            int colorWithAlpha = Color.argb(Math.round(Color.alpha(colorOriginal) * alpha), Color.red(colorOriginal)
                    , Color.green(colorOriginal), Color.blue(colorOriginal));
            spannable.setSpan(new ForegroundColorSpan(colorWithAlpha), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Text before the icon exists only when the icon is not first, and it gets the cached
        // default span.
        if(index != 0) {
            spannable.setSpan(leadingSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (endIndex < textAsString.length()) {
            // Starts one past the icon, skipping the space added in the prefixed form, so "x Save"
            // styles 2 to 6. The other case takes a new default span, because setting leadingSpan
            // again on the same text would move it off the leading range.
            spannable.setSpan(isUpperText ? blackTypefaceSpan : new CustomTypefaceSpan(context, Font.DEFAULT), endIndex + 1, textAsString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // first scales the text before the icon and second scales the icon itself; the trailing
        // text keeps its size.
        if(relativeSize != null) {
            if(index != 0 && relativeSize.first != null) {
                spannable.setSpan(new RelativeSizeSpan(relativeSize.first), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (relativeSize.second != null) {
                spannable.setSpan(new RelativeSizeSpan(relativeSize.second), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(spannable);
    }



    /**
     * Returns null when the text has no "#". Otherwise it removes every "#" and scales the text
     * between the first and last one, so "a#bc#d" becomes "abcd" with "bc" (1 to 3) scaled. A
     * single "#" gives an empty range.
     */
    public static Spannable sizeHashedText(String text, float relativeSize){
        Spannable spannable = null;
        String separator = "#";
        if (text.contains(separator)) {
            int startIndex = text.indexOf(separator);
            // every separator before the closing one is removed, so the end shifts left by their count
            int removed = text.length() - text.replace(separator, "").length() - 1;
            int endIndex = Math.max(startIndex, text.lastIndexOf(separator) - removed);
            spannable = new SpannableString(text.replace(separator, ""));
            spannable.setSpan(new RelativeSizeSpan(relativeSize), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }




    /**
     * Recreates the span when none exists yet or the previous one was collected, and otherwise
     * returns the same reference; the other three getters follow the same rule for their fonts.
     */
    private static WeakReference<CustomTypefaceSpan> getAwesomeSpan(Context context) {
        if (awesomeSpanRef == null || awesomeSpanRef.get() == null) {
            awesomeSpanRef = new WeakReference<>(new CustomTypefaceSpan(context, Font.AWESOME));
        }
        return awesomeSpanRef;
    }

    private static WeakReference<CustomTypefaceSpan> getIconSpan(Context context) {
        if (iconSpanRef == null || iconSpanRef.get() == null) {
            iconSpanRef = new WeakReference<>(new CustomTypefaceSpan(context, Font.ICONS));
        }
        return iconSpanRef;
    }

    private static WeakReference<CustomTypefaceSpan> getDefaultSpan(Context context) {
        if (defaultSpanRef == null || defaultSpanRef.get() == null) {
            defaultSpanRef = new WeakReference<>(new CustomTypefaceSpan(context, Font.DEFAULT));
        }
        return defaultSpanRef;
    }


    private static WeakReference<CustomTypefaceSpan> getBlackSpan(Context context) {
        if (blackSpanRef == null || blackSpanRef.get() == null) {
            blackSpanRef = new WeakReference<>(new CustomTypefaceSpan(context, Font.BLACK));
        }
        return blackSpanRef;
    }


    public static <T extends TextView> void setIconLabelWithSizes(T view, String symbol, String text, Pair<Float, Float> relativeSize,
                                                                  boolean  isAwesome) {
        // Always uses the black font for the trailing text, and passes the caller's size pair and
        // awesome-font choice through.
        applyStyledText(view, symbol, -1, 1, relativeSize, isAwesome, text, true);
    }
}
