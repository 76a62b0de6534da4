/*
 * Form row showing a title above a spinner of ConfigEnum constants. bind fills the adapter with
 * every constant of the model value's enum class when the model id differs from the id kept in the
 * spinner's tag, then selects the value and enables or disables the spinner. Selections go to an
 * optional ItemSelectionListener, from user picks while the spinner is enabled and from every
 * setSelectedValue call. Options can be hidden from the drop-down by position without being
 * removed from the adapter.
 */
package com.britezo.form.presentation.holders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britezo.form.common.FormAttrs;
import com.britezo.form.common.FormIds;
import com.britezo.form.common.FormLayouts;
import com.britezo.form.common.model.EnumFieldModel;
import com.britezo.ovia.model.enums.ConfigEnum;
import com.britezo.ovia.ui.view.OviaSpinner;
import com.britezo.ovia.utils.ThemeAttrUtils;

import java.util.Collection;
import java.util.HashSet;

public class FormEnumSpinner extends LinearLayout {
    private TextView titleView;
    private OviaSpinner spinner;

    private ItemSelectionListener itemSelectionListener;
    /**
     * Attached to the spinner only while it is enabled; see setSpinnerEnabled.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedHandler = new AdapterView
            .OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long
                id) {
            if (itemSelectionListener != null) {
                itemSelectionListener.onValueSelected(getAdapter().getItem(position));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public FormEnumSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormEnumSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * A disabled spinner also drops its selection handler, so the spinner's own selection events
     * are not forwarded; setSelectedValue still notifies the listener directly.
     */
    private void setSpinnerEnabled(boolean enabled) {
        spinner.setClickable(enabled);
        spinner.setEnabled(enabled);
        spinner.setOnItemSelectedListener(enabled ? onItemSelectedHandler : null);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(FormLayouts.form_spinner, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setBackground(ThemeAttrUtils.getThemeDrawable(getContext(), FormAttrs.drawableUnderscoreGrey));

        titleView = (TextView) findViewById(FormIds.settings_spinner_title);
        spinner = (OviaSpinner) findViewById(FormIds.settings_spinner_spinner);

        EnumAdapter adapter = new EnumAdapter(spinner.getContext());
        spinner.setAdapter(adapter);
        // Makes clear and addAll in bind refresh the spinner at once.
        adapter.setNotifyOnChange(true);
    }

    public void bind(EnumFieldModel model) {
        titleView.setText(model.title);
        Integer tag = (Integer) spinner.getTag();

        // Reloads only for a new model id, so binding the same field again keeps the list and its
        // hidden options; a new id drops the hidden positions because they refer to the old
        // indices.
        if (tag == null || tag != model.id) {
            getAdapter().clear();
            getAdapter().hiddenPositions.clear();
            // The options come from the runtime class of model.value, so that value must be
            // non-null.
            getAdapter().addAll(model.value.getClass().getEnumConstants());

            spinner.setTag(model.id);
        }

        setSelectedValue(model.value);
        setSpinnerEnabled(model.enabled);
    }

    /**
     * Hides by the value's current position, so call it after bind; a later bind with a different
     * id clears it.
     */
    public void hideOption(ConfigEnum value) {
        getAdapter().hideItem(value);
    }

    /**
     * The listener is called here whether or not the spinner is enabled.
     */
    public void setSelectedValue(ConfigEnum value) {
        spinner.setSelection(getAdapter().getPosition(value));
        if (itemSelectionListener != null) {
            itemSelectionListener.onValueSelected(value);
        }
    }

    /**
     * Gets spinner adapter
     */
    public FormEnumSpinner.EnumAdapter getAdapter() {
        return (FormEnumSpinner.EnumAdapter) spinner.getAdapter();
    }

    public void setItemSelectedListener(ItemSelectionListener itemSelectionListener) {
        this.itemSelectionListener = itemSelectionListener;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public interface ItemSelectionListener {
        void onValueSelected(ConfigEnum value);
    }

    private static class EnumAdapter extends ArrayAdapter<ConfigEnum> {
        /**
         * Positions shown as GONE in the drop-down but still present in the adapter.
         */
        private Collection<Integer> hiddenPositions = new HashSet<>();

        EnumAdapter(Context context) {
            super(context, FormLayouts.simple_spinner_dropdown_item);
        }

        /**
         * Reuses convertView when given and fills text1 with the ConfigEnum's label for this
         * context.
         */
        private View createItemView(int position, View convertView, ViewGroup parent, int
                layoutId) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent,
                                                                        false);
            }

            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(getItem(position).getLabel(getContext()));
            return convertView;
        }

        void hideItem(ConfigEnum val) {
            hiddenPositions.add(getPosition(val));
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup
                parent) {
            View view = createItemView(position, convertView, parent, FormLayouts
                    .simple_spinner_dropdown_item);
            // A hidden row keeps its position, so adapter indices stay aligned with the enum list.
            view.setVisibility(hiddenPositions.contains(position) ? GONE : VISIBLE);
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed spinner uses a separate layout from the drop-down rows.
            return createItemView(position, convertView, parent, FormLayouts
                    .form_spinner_selected);
        }
    }
}
