/*
 * Shows a title label beside a spinner whose popup opens only when the whole row is clicked, and
 * tracks whether the user has made a real choice. The constructor reads the title, placeholder,
 * hint flag, two colours and an entries array from styled attributes, then initViews inflates the
 * row and fills the spinner. The row intercepts all touches, so onClick is the only way in: it
 * sets clicked and opens the spinner. onItemSelected then colours the shown item and sets
 * hasSelection, which getSelectedPosition reads.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import res.Attrs;
import res.Ids;
import res.Layouts;
import res.Strings;
import res.Styleables;
import res.Styles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * Settings-like spinner.
 * <p/>
 * Differs from a normal spinner by opening it's popup only on click.
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class SettingsSpinnerView extends LinearLayout implements Spinner.OnItemSelectedListener, View.OnClickListener {
    private TextView label;
    protected String title;
    private boolean showHint;
    private String placeholder;
    // Stays false until the row is first clicked, so any selection the spinner reports before a
    // click is treated as unselected.
    private boolean clicked;
    // True only while a non-hint item chosen after a click is shown; getSelectedPosition returns
    // -1 otherwise.
    private boolean hasSelection;
    protected Spinner spinner;
    private int unselectedColor;
    private int selectedColor;
    private int entriesId;


    public SettingsSpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.settingsSpinnerViewStyle);
    }

    public SettingsSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values fall back to Styles.SettingsSpinnerView_Default, then to false, null or 0 when
        // absent; the array is recycled in finally even if a read throws.
        TypedArray styled = context.getTheme().obtainStyledAttributes(attrs, Styleables.SettingsSpinnerView, defStyleAttr, Styles.SettingsSpinnerView_Default);
        try {
            showHint = styled.getBoolean(Styleables.SettingsSpinnerView_showHint, false);
            title = styled.getString(Styleables.SettingsSpinnerView_title);
            placeholder = styled.getString(Styleables.SettingsSpinnerView_placeholder);
            selectedColor = styled.getColor(Styleables.SettingsSpinnerView_selectedColor, 0);
            unselectedColor = styled.getColor(Styleables.SettingsSpinnerView_unselectedColor, 0);
            entriesId = styled.getResourceId(Styleables.SettingsSpinnerView_entries, 0);
        } finally {
            styled.recycle();
        }

        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(Layouts.settings_spinner_view, this, true);

        label = (TextView) findViewById(Ids.settings_spinner_label);
        label.setText(title);

        spinner = (Spinner) findViewById(Ids.settings_spinner);
        spinner.setOnItemSelectedListener(this);

        // With no entries resource the spinner gets no adapter here. With showHint, the hint
        // string is inserted at index 0 and shifts every entry by one; the list is copied first
        // because the list from Arrays.asList cannot grow.
        if (entriesId != 0) {
            List<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(entriesId)));
            if (showHint) {
                list.add(0, getResources().getString(Strings.settings_spinner_hint));
            }

            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), Layouts.settings_spinner_item, list);
            spinnerAdapter.setDropDownViewResource(Layouts.settings_spinner_dropdown_item);
            spinner.setAdapter(spinnerAdapter);
        }

        setOnClickListener(this);
    }

    private boolean isHintPosition(int index) {
        return showHint && index == 0;
    }

    public int getSelectedPosition() {
        // Example: with showHint on and the second real entry chosen, the spinner reports position
        // 2 and this returns 1.
        return hasSelection ? spinner.getSelectedItemPosition() - (showHint ? 1 : 0) : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // so the children do not handle clicks
        return true;
    }

    @Override
    public void onClick(View v) {
        clicked = true;
        spinner.performClick();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Item views that are not this package's TextView are ignored entirely, leaving colour and
        // hasSelection unchanged.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (!isHintPosition(position) && clicked) {
                tv.setTextColor(selectedColor);
                // The placeholder may still be on the item view from an earlier unselected pass,
                // so the real item text is put back.
                if (tv.getText().equals(placeholder)) {
                    tv.setText(spinner.getSelectedItem().toString());
                }
                hasSelection = true;
            } else {
                tv.setTextColor(unselectedColor);
                if (!TextUtils.isEmpty(placeholder)) {
                    tv.setText(placeholder);
                }
                hasSelection = false;
            }
            // Any error shown on the item is cleared after every selection, whichever branch ran.
            tv.setError(null);
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Timber.d("onNothingSelected() called with: parent = [%s]", parent);
    }
}
