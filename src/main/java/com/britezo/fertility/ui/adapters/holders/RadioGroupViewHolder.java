/*
 * Renders a choice of up to four options and reacts to taps. bind colors each option by whether
 * its index is selected and fills the texts with textSetter when the selection limit is 2,
 * otherwise with iconTextSetter. A tap toggles or adds the option in the view model and then
 * recolors the options. When the group is not single, a tap also inserts the chosen option's child
 * entries into the adapter directly after this row and removes those of the previously shown
 * option. viewModel.defaultKey records which option's children are on screen, with -1 meaning
 * none.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.content.res.Resources;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.britezo.fertility.ui.adapters.TrackDataAdapter;
import com.britezo.fertility.ui.viewmodel.DataEntryViewModel;
import com.britezo.fertility.ui.viewmodel.RadioGroupVM;
import com.britezo.fertility.ui.viewmodel.TripleCortege;
import com.britezo.polonium.services.utils.FontUtils;
import com.britezo.polonium.ui.view.TextView;

import java.util.List;

public class RadioGroupViewHolder extends BindableHolder<RadioGroupVM> {

    /**
     * Runs for every option view on bind and after each tap, so the colors always follow the view
     * model's current selection.
     */
    static final ButterKnife.Setter<View, RadioGroupVM> backgroundSetter = new
            ButterKnife.Setter<View, RadioGroupVM>() {
                @Override
                public void set(View view, RadioGroupVM viewModel, int index) {
                    int colorId = viewModel.getSelection().contains(index) ?
                            viewModel.selectedColor : viewModel.unselectedColor;
                    view.setBackgroundColor(view.getResources().getColor(colorId));
                }
            };

    static final ButterKnife.Setter<TextView, RadioGroupVM> textSetter =
            new ButterKnife.Setter<TextView, RadioGroupVM>() {
                private Resources resources;

                @Override
                public void set(TextView view, RadioGroupVM value, int index) {
                    if (resources == null) {
                        resources = view.getResources();
                    }
                    // Views beyond the option count are hidden with GONE, so three options leave
                    // the fourth view collapsed.
                    if (index < value.options.size()) {
                        TripleCortege<Integer, String, Integer> cortege = value.options.get(index);
                        if (cortege.second != null) {
                            if (value.optional) {
                                view.setText(resources.getString(cortege.third).toUpperCase());
                                // The value passed grows with the index: with four options, index
                                // 1 gives 0.5 and index 3 gives 1.0.
                                float height = 1f / value.options.size() * (index + 1);
                                FontUtils.setIconWithUpperText(view, cortege.second, height);
                            } else {
                                FontUtils.setBoldIconLabel(view, cortege.second,
                                        resources.getString(cortege.third).toUpperCase());
                            }
                        } else {
                            view.setText(resources.getString(cortege.third).toUpperCase());
                        }
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            };

    static final ButterKnife.Setter<TextView, RadioGroupVM> iconTextSetter =
            new ButterKnife.Setter<TextView, RadioGroupVM>() {
                private Resources resources;

                @Override
                public void set(TextView view, RadioGroupVM value, int index) {
                    if (resources == null) {
                        resources = view.getResources();
                    }
                    if (index < value.options.size()) {
                        TripleCortege<Integer, String, Integer> cortege =
                                value.options.get(index);
                        // A zero resource id in first or third means that line is absent.
                        String top = cortege.first == 0 ? null :
                                resources.getString(cortege.first);
                        String icon = cortege.second;
                        String bottom = cortege.third == 0 ? null :
                                resources.getString(cortege.third);
                        // third must be non-zero, because bottom is uppercased below without a
                        // null check.
                        assert bottom != null;
                        int gravity;
                        if (icon != null) {
                            StringBuilder sb = new StringBuilder();
                            if (top != null) {
                                sb.append(top.toLowerCase()).append("\n");
                                // With a top line the text is laid out as top, icon, bottom and
                                // pinned to the top; without one it is centered.
                                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            } else {
                                gravity = Gravity.CENTER;
                            }
                            sb.append("[icon]").append("\n").append(bottom.toUpperCase());
                            // Exactly these three glyphs are drawn bold.
                            boolean isBold = icon.equals("\uf067") || icon.equals("\uf068") ||
                                    icon.equals("\uf128");
                            FontUtils.setIconLabelWithSizes(view, icon, sb.toString(),
                                    weightsFor(icon), isBold);
                        } else {
                            StringBuilder sb = new StringBuilder();
                            if (top != null) {
                                sb.append(top).append("\n");
                            }
                            // Without an icon the top line keeps its case and only the bottom line
                            // is uppercased.
                            sb.append(bottom.toUpperCase());
                            view.setText(sb.toString());
                            gravity = Gravity.CENTER;
                        }
                        view.setGravity(gravity);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            };
    List<TextView> valueViews;
    LinearLayout container;
    /**
     * Set on each bind; the tap handlers read and change it.
     */
    private RadioGroupVM viewModel;
    private TrackDataAdapter adapter;
    /**
     * Adapter position captured at bind; child entries are inserted relative to it.
     */
    private int position;

    public RadioGroupViewHolder(View itemView, TrackDataAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bind(RadioGroupVM value, int position) {
        viewModel = value;
        this.position = position;
        ButterKnife.apply(valueViews, backgroundSetter, viewModel);
        // Backgrounds are always drawn, but texts only when options exist, so a view model without
        // options leaves the previous texts in place.
        if (value.options != null) {
            ButterKnife.apply(valueViews,
                    viewModel.getSelectionLimit() == 2 ? textSetter : iconTextSetter,
                    viewModel);
        }
    }

    public void onItemSelected(TextView v) {
        // The index comes from the view's place in the container, which matches its index in
        // valueViews.
        int index = container.indexOfChild(v);
        if (!viewModel.single) {
            updateSelection(index);
        }
        // In a single group a tap on a selected option deselects it; any other tap selects the
        // option.
        if (viewModel.getSelection().contains(index) && viewModel.single) {
            viewModel.deselect(index);
        } else {
            viewModel.select(index);
        }
        ButterKnife.apply(valueViews, backgroundSetter, viewModel);
    }

    // Shows the child entries that belong to the chosen option and hides those of the previous one.
    private void updateSelection(int index) {
        // If the chosen option has children, they are shown when no group is open, or swapped in
        // for the open group. If it has none, any open group is closed.
        if (viewModel.childrenByKey.containsKey(index)) {
            if (viewModel.defaultKey == -1) {
                selectGroup(index);
            } else {
                switchGroup(index);
            }
        } else {
            if (viewModel.defaultKey != -1 && viewModel
                    .childrenByKey.containsKey(viewModel.defaultKey)) {
                deselectGroup(viewModel.defaultKey);
            }
        }
    }

    private void selectGroup(int index) {
        DataEntryViewModel[] models = viewModel.childrenByKey.get(index);
        // Inserting in reverse at position + 1 keeps the original order. For example, A, B, C are
        // inserted as C, then B, then A, and end up as A, B, C below this row.
        for (int i = models.length - 1; i >= 0; i--) {
            adapter.insertItem(models[i], position + 1);
        }
        viewModel.defaultKey = index;
    }

    private void switchGroup(int index) {
        // Tapping the option whose children are already shown changes nothing.
        if (index != viewModel.defaultKey) {
            deselectGroup(viewModel.defaultKey);
            selectGroup(index);
        }
    }

    private void deselectGroup(int index) {
        DataEntryViewModel[] models = viewModel.childrenByKey.get(index);
        for (int i = models.length - 1; i >= 0; i--) {
            adapter.removeItem(models[i]);
        }
        // Reset after removal, so the next selection inserts rather than switches.
        viewModel.defaultKey = -1;
    }

    private static Pair<Float, Float> weightsFor(String icon) {
        // Both weights are passed to FontUtils.setIconLabelWithSizes; the glyph "V" gets 2 instead
        // of 2.5 for its second value.
        float padding = 0.8f;
        float icc = icon.equals("V") ? 2f : 2.5f;
        return new Pair<>(padding, icc);
    }
}
