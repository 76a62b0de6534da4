/*
 * Feeds a RecyclerView with a list of settings rows, where each SettingsViewModel picks its row
 * kind through getViewType. createHolder maps the view-type codes 9 to 15 to a layout and a
 * matching holder class. Only the text-input and value-picker holders receive the FragmentManager.
 * bindHolder then passes each row's model and position to that holder's bind. The list is held by
 * reference and read on every count, type and bind call.
 */
package com.britezo.fertility.ui.adapters;

import android.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.adapters.holders.BindableHolder;
import com.britezo.fertility.ui.adapters.holders.SettingsButtonViewHolder;
import com.britezo.fertility.ui.adapters.holders.SettingsCategoryViewHolder;
import com.britezo.fertility.ui.adapters.holders.SettingsSimpleViewHolder;
import com.britezo.fertility.ui.adapters.holders.SettingsSpinnerViewHolder;
import com.britezo.fertility.ui.adapters.holders.SettingsSwitcherViewHolder;
import com.britezo.fertility.ui.adapters.holders.SettingsTextInputViewHolder;
import com.britezo.fertility.ui.adapters.holders.SettingsValuePickerViewHolder;
import com.britezo.fertility.ui.viewmodel.DataEntryViewModel;
import com.britezo.fertility.ui.viewmodel.SettingsViewModel;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<BindableHolder<? extends DataEntryViewModel>> {

    private List<SettingsViewModel> mSettings;
    private final FragmentManager fragmentManager;

    public SettingsAdapter(List<SettingsViewModel> settings, FragmentManager fragmentManager) {
        mSettings = settings;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Swaps the list reference only and sends no change notification, so the RecyclerView keeps
     * showing the old rows until it is notified.
     */
    public void setSettings(List<SettingsViewModel> settings) {
        mSettings = settings;
    }

    @Override
    public BindableHolder<? extends DataEntryViewModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BindableHolder<? extends DataEntryViewModel> holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * The view type comes from getItemViewType, meaning the model's own code, and each code pairs
     * one layout with one holder class, so a new row kind needs its own case here.
     */
    @SuppressWarnings("unchecked")
    public BindableHolder<? extends DataEntryViewModel> createHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BindableHolder<?> holder = null;

        View v = null;

        switch (viewType) {
            case 9: {
                v = inflater.inflate(R.layout.item_setting_text_input, parent, false);
                // Text-input and value-picker holders get the FragmentManager, while the other
                // holders are built from the view alone.
                holder = new SettingsTextInputViewHolder(v, fragmentManager);
                break;
            }
            case 10: {
                v = inflater.inflate(R.layout.item_setting_value_picker, parent, false);
                holder = new SettingsValuePickerViewHolder(v, fragmentManager);
                break;
            }
            case 11: {
                v = inflater.inflate(R.layout.item_settings_spinner, parent, false);
                holder = new SettingsSpinnerViewHolder(v);
                break;
            }
            case 12: {
                v = inflater.inflate(R.layout.item_setting_switcher, parent, false);
                holder = new SettingsSwitcherViewHolder(v);
                break;
            }
            case 13: {
                v = inflater.inflate(R.layout.item_setting_simple, parent, false);
                holder = new SettingsSimpleViewHolder(v);
                break;
            }
            case 14: {
                v = inflater.inflate(R.layout.item_settings_button, parent, false);
                holder = new SettingsButtonViewHolder(v);
                break;
            }
            case 15: {
                v = inflater.inflate(R.layout.item_settings_category, parent, false);
                holder = new SettingsCategoryViewHolder(v);
                break;
            }
        }


        return holder;
    }

    /**
     * The cast to BindableHolder<SettingsViewModel> is unchecked at run time, so the model reaches
     * whatever holder createHolder built for its view type, together with its adapter position.
     */
    @SuppressWarnings("unchecked")
    public void bindHolder(BindableHolder<? extends DataEntryViewModel> holder, int position) {
        ((BindableHolder<SettingsViewModel>) holder).bind(mSettings.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Because RecyclerView recycles holders by view type, models that report the same code
        // share one holder kind.
        SettingsViewModel s = mSettings.get(position);
        return s.getViewType();
    }

    @Override
    public int getItemCount() {
        return mSettings.size();
    }

}
