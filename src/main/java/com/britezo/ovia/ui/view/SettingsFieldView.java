/*
 * Settings row with a label and a value line that shows a placeholder, in an optional placeholder
 * color, until a value is set. Construction reads the label, placeholder and color attributes,
 * inflates the row layout into this view, and saves the value line's original text colors so
 * setValue can restore them. validateFields checks a set of these rows by id and marks each empty
 * one with an error.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import res.DialogResources;
import res.IdRes;
import res.StringResources;
import res.Styleables;

public class SettingsFieldView extends LinearLayout {
    protected android.widget.TextView labelView;
    private LinearLayout container;
    private android.widget.TextView valueView;
    protected String value;
    protected String label;
    private String placeholder;
    private ColorStateList valueTextColors;
    /**
     * -1 means no placeholder color was given, so the placeholder keeps the layout's text color.
     */
    private int placeholderTextColor = -1;

    public SettingsFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, Styleables.SettingsFieldView, defStyle, 0);

        label = typedArray.getString(Styleables.SettingsFieldView_label);
        placeholder = typedArray.getString(Styleables.SettingsFieldView_placeholder);
        int placeholderTextColor = typedArray.getColor(Styleables.SettingsFieldView_placeholderTextColor, -1);

        // The TypedArray is recycled before the views are built; only the copied values are used
        // afterwards.
        typedArray.recycle();

        initViews(placeholderTextColor, label, placeholder);
    }

    private void initViews(int placeholderTextColor, String label, String placeholder) {
        LayoutInflater.from(getContext()).inflate(DialogResources.settings_field_view, this, true);
        container = (LinearLayout) findViewById(IdRes.settings_field_container);
        labelView = (android.widget.TextView) findViewById(IdRes.settings_field_label);
        valueView = (android.widget.TextView) findViewById(IdRes.settings_field_value);
        valueView.setText(placeholder);
        // These colors are captured before any placeholder color is applied, so they hold the
        // layout's own colors.
        valueTextColors = valueView.getTextColors();
        this.placeholderTextColor = placeholderTextColor;

        if (placeholderTextColor != -1) {
            valueView.setTextColor(placeholderTextColor);
        }

        labelView.setText(label);
    }

    public static boolean validateFields(int[] fieldIds, View root) {
        // Returns true when at least one field is empty, so true means validation failed. Every
        // field is checked and marked rather than stopping at the first empty one; each id must
        // name a SettingsFieldView under root.
        boolean validationFailed = false;
        for (int id : fieldIds) {
            SettingsFieldView fieldView = (SettingsFieldView) root.findViewById(id);
            if (TextUtils.isEmpty(fieldView.getValue())) {
                fieldView.setError(fieldView.getContext().getString(StringResources.field_required_error));
                validationFailed = true;
            }
        }
        return validationFailed;
    }

    public String getValue() {
        return value;
    }

    public void setError(String error) {
        valueView.setError(error);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setOnFieldClickListener(OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    public void setValue(int resId) {
        setValue(getContext().getString(resId));
    }

    public void setValue(String value) {
        // A non-empty value restores the normal colors and clears any error. Null or empty resets
        // the stored value to null and shows the placeholder again, leaving any existing error in
        // place.
        if (!TextUtils.isEmpty(value)) {
            this.value = value;
            valueView.setText(value);
            valueView.setTextColor(valueTextColors);
            setError(null);
        } else {
            this.value = null;
            valueView.setText(placeholder);
            if (placeholderTextColor != -1) {
                valueView.setTextColor(placeholderTextColor);
            }
        }
    }
}
