/*
 * Extends the AppCompat text view with a font chosen by type number, name or Font object, optional
 * forced capitalisation of all text, and tinted compound drawables, all configurable from styled
 * attributes. The constructor reads the attributes, applies the font and drawables, and then
 * re-sets the existing text so the capitalisation flags take effect. Every text change goes
 * through the setText override, which applies at most one casing rule: capChars wins over
 * capWords, and capWords over capSentences.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.StyleableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.britezo.fonts.Font;

import androidx.appcompat.content.res.AppCompatResources;
import com.britezo.ovia.R;

@SuppressWarnings({"WeakerAccess", "unused"})
public class TextView extends AppCompatTextView {
    protected Font font = Font.PRIMARY;
    protected int fontType;

    private boolean capChars;
    private boolean capSentences;
    private boolean capWords;

    public TextView(Context context) {
        this(context, null);
        setFont(fontType);
    }

    public TextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray styled = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextView, defStyle, 0);
        Drawable drawableLeft;
        Drawable drawableRight;
        Drawable drawableTop;
        int tint;
        try {
            // Absent attributes give font type 10, no capitalisation and a tint of -1, which
            // applyCompoundDrawables reads as no tint.
            fontType = styled.getInt(R.styleable.TextView_fontType, 10);
            capSentences = styled.getBoolean(R.styleable.TextView_capSentences, false);
            capWords = styled.getBoolean(R.styleable.TextView_capWords, false);
            capChars = styled.getBoolean(R.styleable.TextView_capChars, false);

            drawableLeft = loadDrawable(context, styled, R.styleable.TextView_android_drawableLeft);
            drawableRight = loadDrawable(context, styled, R.styleable.TextView_android_drawableRight);
            drawableTop = loadDrawable(context, styled, R.styleable.TextView_android_drawableTop);
            tint = styled.getColor(R.styleable.TextView_android_drawableTint, -1);
        } finally {
            styled.recycle();
        }

        setFont(fontType);
        applyCompoundDrawables(drawableLeft, drawableRight, drawableTop, tint);
        // The superclass constructor has already set any android:text before these flags were
        // read, so the text is passed through the override again.
        if (capSentences || capWords || capChars) {
            if (!TextUtils.isEmpty(getText())) setText(getText());
        }
    }

    private String capitalizeFirst(CharSequence text) {
        if (TextUtils.isEmpty(text)) return "";
        String cs = text.toString();
        // Only the first character changes, e.g. "hello world" becomes "Hello world".
        return Character.toUpperCase(cs.charAt(0)) + cs.substring(1);
    }

    static String capitalizeWords(CharSequence text) {
        if (TextUtils.isEmpty(text)) return "";
        // split drops trailing empty strings, so " ab  cd " yields "", "ab", "", "cd" and becomes
        // " Ab  Cd". Leading and inner spaces are kept, but the trailing one is lost.
        String[] words = text.toString().split(" ");
        StringBuilder capText = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            // consecutive or leading spaces give empty words
            if (!words[i].isEmpty()) {
                capText.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
            }
            if (i < words.length - 1) {
                capText.append(' ');
            }
        }
        return capText.toString();
    }

    private void applyCompoundDrawables(final Drawable drawableLeft, final Drawable drawableRight, final Drawable drawableTop, @ColorInt int tint) {
        // With no drawable to set, any existing compound drawables are left untouched.
        if (drawableLeft == null && drawableRight == null && drawableTop == null) return;
        if (tint != -1) {
            if (drawableLeft != null) {
                // mutate gives the drawable its own state, so the tint does not spread to other
                // users of the same resource.
                drawableLeft.mutate();
                DrawableCompat.setTint(drawableLeft, tint);
            }
            if (drawableRight != null) {
                drawableRight.mutate();
                DrawableCompat.setTint(drawableRight, tint);
            }
            if (drawableTop != null) {
                drawableTop.mutate();
                DrawableCompat.setTint(drawableTop, tint);
            }
        }
        // Arguments are left, top, right, bottom; bottom is always cleared, and each drawable is
        // sized to its intrinsic bounds.
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, null);
    }

    private Drawable loadDrawable(Context context, TypedArray styled, @StyleableRes int index) {
        // -1 marks an unset attribute and yields null, so that side is cleared.
        int small = styled.getResourceId(index, -1);
        return small == -1 ? null : AppCompatResources.getDrawable(context, small);
    }

    public void setCapChars(boolean capChars) {
        this.capChars = capChars;
        // Re-setting the current text runs it through the override with the new flag.
        if (!TextUtils.isEmpty(getText())) setText(getText());
    }

    public void setCapSentences(boolean capSentences) {
        this.capSentences = capSentences;
        if (!TextUtils.isEmpty(getText())) setText(getText());
    }

    public void setCapWords(boolean capWords) {
        this.capWords = capWords;
        if (!TextUtils.isEmpty(getText())) setText(getText());
    }

    public void setFont(int fontType) {
        setFont(Font.getFontByType(fontType));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null becomes an empty string, so the casing calls below never see null.
        if (text == null) text = "";
        if (capChars) {
            text = text.toString().toUpperCase();
        } else if (capWords) {
            text = capitalizeWords(text);
        } else if (capSentences) {
            text = capitalizeFirst(text);
        }
        super.setText(text, type);
    }

    public void setFont(String string) {
        // Null or empty names are ignored, and the current font is kept.
        if (TextUtils.isEmpty(string)) return;
        setFont(Font.getFontByString(string));
    }

    public void setFont(Font font) {
        this.font = font;
        // In the layout editor preview the font is recorded, but no typeface is loaded.
        if (isInEditMode()) return;
        setTypeface(this.font.get(getContext()));
    }
}
