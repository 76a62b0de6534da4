/*
 * Shows an editable count as a row of tappable icons plus a numeric label. bind stores the view
 * model, which updateViews reads to print the value and restyle every icon through labelSetter.
 * Tapping an icon sets the value from that icon's position in the container. Tapping the label
 * opens a number picker, whose result comes back through onNumberSet. Both paths write the value
 * into the view model before redrawing, so the view model is the only state they share.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.app.FragmentManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.viewmodel.NutritionPickerVM;
import com.britezo.polonium.ui.dialogs.NumberPickerDialog;
import com.britezo.polonium.ui.dialogs.OnNumberSetListener;
import com.britezo.polonium.ui.view.TextView;

import java.util.ArrayList;
import java.util.List;

public class NutritionPickerViewHolder extends BindableHolder<NutritionPickerVM> implements View.OnClickListener, OnNumberSetListener {

    /**
     * Icons before the current value are drawn white with a shadow, the rest orange without one;
     * with a value of 3, icons 0 to 2 are white and 3 onward orange. Only the first getTypeId()
     * icons are visible: a type id of 5 shows indices 0 to 4 and hides the rest with INVISIBLE,
     * which keeps their space.
     */
    static final ButterKnife.Setter<TextView, NutritionPickerVM> labelSetter = new ButterKnife.Setter<TextView, NutritionPickerVM>() {
        // Cached from the first view that passes through and then shared by every holder, since
        // the setter is static.
        private Resources resources;

        @Override
        public void set(TextView view, NutritionPickerVM value, int index) {
            if (resources == null) {
                resources = view.getResources();
            }
            view.setText(value.label);
            int minIndex = currentValue(value);
            if (index < minIndex) {
                view.setTextColor(resources.getColor(R.color.semi_transparent_white));
                view.setShadowLayer(4.0f, 1.0f, 6.0f, Color.DKGRAY);
            } else if (index >= minIndex) {
                view.setTextColor(resources.getColor(R.color.semi_transparent_orange));
                view.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
            }
            int visibility = index > value.getTypeId() - 1 ? View.INVISIBLE : View.VISIBLE;
            view.setVisibility(visibility);
        }
    };
    TextView pickerLabel;
    LinearLayout iconsContainer;
    TextView title;

    /**
     * Filled once in the constructor with every child of iconsContainer, in child order, so a list
     * index matches indexOfChild.
     */
    private List<TextView> iconViews = new ArrayList<>();

    private View itemView;
    private FragmentManager fragmentManager;
    private NutritionPickerVM viewModel;

    public NutritionPickerViewHolder(View itemView, FragmentManager fragmentManager) {
        super(itemView);
        this.fragmentManager = fragmentManager;
        this.itemView = itemView;
        // inject must run before collectIconViews, because it is what assigns iconsContainer.
        ButterKnife.inject(this, itemView);
        collectIconViews();
        for (View view : iconViews) {
            view.setOnClickListener(this);
        }
    }

    private void collectIconViews() {
        for (int i = 0; i < iconsContainer.getChildCount(); i++) {
            iconViews.add((TextView) iconsContainer.getChildAt(i));
        }
    }

    @Override
    public void bind(NutritionPickerVM value, int position) {
        viewModel = value;
        // value.id is used as a color resource id and value.amount as a string resource id.
        itemView.setBackgroundColor(getResources().getColor(value.id));
        title.setText(getResources().getString(value.amount).toUpperCase());
        updateViews();
    }

    private void updateViews() {
        int intensity = currentValue(viewModel);
        pickerLabel.setText(String.valueOf(intensity));
        // Every icon receives the same view model and is styled by its own index.
        ButterKnife.apply(iconViews, labelSetter, viewModel);
    }

    public void onShowPicker(TextView v) {
        int value = currentValue(viewModel);
        // The picker starts at the current value, with an unset value shown as 0, and reports back
        // to this holder.
        NumberPickerDialog.newInstance(viewModel.amount, value, 15, 0,
                2131558722, this)
                .show(fragmentManager, "nutrition");
    }

    // An unset value (-1) is shown as 0.
    private static int currentValue(NutritionPickerVM value) {
        int typeId = value.getSelectedValue();
        return typeId == -1 ? 0 : typeId;
    }

    @Override
    public void onNumberSet(int number) {
        viewModel.setSelectedValue(number);
        updateViews();
    }

    @Override
    public void onClick(View v) {
        // Example: tapping the third icon gives index 2 and then 3, but if the value is already 3
        // the value becomes 2.
        int index = iconsContainer.indexOfChild(v);
        index += 1;
        // Tapping the icon of the current value lowers it by one.
        if (index == viewModel.getSelectedValue()) {
            index -= 1;
        }
        viewModel.setSelectedValue(index);
        updateViews();
    }
}
