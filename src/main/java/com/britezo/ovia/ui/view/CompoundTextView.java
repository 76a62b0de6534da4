/*
 * Builds a label that pairs an icon with one line of text placed on one of four sides. The
 * constructor reads every styling attribute into fields first. It then inflates a layout holding
 * four text views and one icon, shows only the text view that textPosition picks, and styles that
 * view from the fields. The public setters update both the stored field and the shown view, so
 * they rely on activeText already being set, which the constructor ensures by calling initViews.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.britezo.fonts.Font;
import com.britezo.ovia.utils.ThemeAttrUtils;

import app.ui.ViewUtils;

import app.resources.DimenIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StyleableRes;

public class CompoundTextView extends RelativeLayout {

    private ImageView iconView;
    private TextView activeText;

    private TextView leftText;
    private TextView bottomText;
    private TextView rightText;
    private TextView topText;
    private Drawable iconDrawable;
    private int iconTint;
    private int spacing;
    /**
     * Icon edge length in pixels as a float from getDimension; initViews truncates it to int for
     * the layout params.
     */
    private float iconSize;
    private boolean allCaps;

    /**
     * Chooses the shown text view: 0 left, 1 bottom, 2 right, 3 top. The value 3 is also the
     * attribute default; any other value leaves the text off screen.
     */
    private int textPosition = 3;
    private String text;
    private int textColor;
    private int fontType;
    private float textSize;

    private boolean underline;

    public CompoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads only fields, so it must run after the constructor has filled them. The icon gets fresh
     * square layout params, and applyActiveStyle later adds its placement rules to them.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LayoutIds.compoundTextView, this, true);
        iconView = findViewById(ViewIds.compoundIcon);
        iconView.setImageDrawable(iconDrawable);
        iconView.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
        // The float size is cut to whole pixels here, so 24.6 becomes 24.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) iconSize, (int) iconSize);
        iconView.setLayoutParams(params);

        leftText = findViewById(ViewIds.compoundLeftText);
        bottomText = findViewById(ViewIds.compoundBottomText);
        rightText = findViewById(ViewIds.compoundRightText);
        topText = findViewById(ViewIds.compoundTopText);

        applyActiveStyle();
    }

    /**
     * All four text views are hidden first, so exactly one ends up visible. In each case the
     * icon's edge is aligned with the same edge of the chosen text, and the text gets the spacing
     * as padding on that edge.
     */
    private void applyActiveStyle() {
        leftText.setVisibility(GONE);
        bottomText.setVisibility(GONE);
        rightText.setVisibility(GONE);
        topText.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        switch (textPosition) {
            case 0:
                leftText.setPadding(0, 0, spacing, 0);
                activeText = leftText;
                layoutParams.addRule(CENTER_VERTICAL);
                layoutParams.addRule(ALIGN_RIGHT, activeText.getId());
                break;
            case 2:
                rightText.setPadding(spacing, 0, 0, 0);
                activeText = rightText;
                layoutParams.addRule(CENTER_VERTICAL);
                layoutParams.addRule(ALIGN_LEFT, activeText.getId());
                break;
            case 3:
                topText.setPadding(0, spacing, 0, 0);
                activeText = topText;
                layoutParams.addRule(CENTER_HORIZONTAL);
                layoutParams.addRule(ALIGN_TOP, activeText.getId());
                break;
            case 1:
                bottomText.setPadding(0, 0, 0, spacing);
                activeText = bottomText;
                layoutParams.addRule(CENTER_HORIZONTAL);
                layoutParams.addRule(ALIGN_BOTTOM, activeText.getId());
                break;
            // An unknown position gets a TextView that is never added to the layout, so the
            // styling below still succeeds but nothing appears.
            default:
                activeText = new TextView(getContext());
        }

        activeText.setVisibility(VISIBLE);
        activeText.setSingleLine();
        activeText.setTypeface(Font.getFontByType(fontType).get(getContext()));
        activeText.setText(text);
        activeText.setTextColor(textColor);
        // Pixel units are used because textSize came from getDimension, which already converts to
        // pixels.
        activeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        activeText.setAllCaps(allCaps);
        if (underline) {
            // OR-ing keeps the paint flags the view already has and only adds underlining.
            activeText.setPaintFlags(activeText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public void setText(String text) {
        this.text = text;
        activeText.setText(text);
    }

    public void setText(@StringRes int stringId) {
        text = getResources().getString(stringId);
        activeText.setText(text);
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        activeText.setTextColor(textColor);
    }

    /**
     * The size is taken in pixels, the same unit as the attribute value.
     */
    public void setTextSize(float textSize) {
        this.textSize  = textSize;
        activeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public CompoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources r = getResources();
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.CompoundTextView, defStyleAttr, 0);
        try {
            int attrColorControlNormal = ThemeAttrUtils.getThemeAttrData(getContext(), android.R.attr.textColorPrimary);
            iconDrawable = ViewUtils.getDrawableFromAttr(context, ta, StyleableRes.CompoundTextView_icon);
            iconTint = ta.getColor(StyleableRes.CompoundTextView_iconTint, attrColorControlNormal);
            iconSize = ta.getDimension(StyleableRes.CompoundTextView_iconSize, r.getDimension(DimenIds.compoundTextIconSize));
            spacing = ta.getDimensionPixelSize(StyleableRes.CompoundTextView_spacing, 0);
            allCaps = ta.getBoolean(StyleableRes.CompoundTextView_allCaps, false);
            textPosition = ta.getInt(StyleableRes.CompoundTextView_textPosition, 3);
            text = ta.getString(StyleableRes.CompoundTextView_text);
            textColor = ta.getColor(StyleableRes.CompoundTextView_textColor, attrColorControlNormal);
            fontType = ta.getInt(StyleableRes.CompoundTextView_fontType,10);
            textSize = ta.getDimension(StyleableRes.CompoundTextView_textSize, r.getDimension(DimenIds.compoundTextSize));
            underline = ta.getBoolean(StyleableRes.CompoundTextView_underline, false);
        } finally {
            // Recycling in finally releases the TypedArray even if an attribute lookup throws.
            ta.recycle();
        }

        initViews();
    }

    /**
     * The icon's gap is dropped while it is hidden but the configured spacing is kept. For
     * example, with spacing 8, hiding sets the padding to 0 and restores the field to 8, so
     * showing again applies 8.
     */
    public void setIconVisibility(boolean isVisible) {
        ViewUtils.setVisibleOrGone(iconView, isVisible);
        int keptSpacing = spacing;
        setSpacing(isVisible ? spacing : 0);
        spacing = keptSpacing;
    }

    /**
     * Uses the same position-to-side mapping as applyActiveStyle. An unknown position only updates
     * the field.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        switch (textPosition) {
            case 0:leftText.setPadding(0, 0, spacing, 0);break;
            case 2:rightText.setPadding(spacing, 0, 0, 0);break;
            case 3:topText.setPadding(0, spacing, 0, 0);break;
            case 1:bottomText.setPadding(0, 0, 0, spacing);break;
        }
    }
}
