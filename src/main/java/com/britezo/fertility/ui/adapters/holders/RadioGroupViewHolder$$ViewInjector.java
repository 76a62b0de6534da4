/*
 * Binds a RadioGroupViewHolder to its item view. inject stores the container and attaches one
 * click forwarder to each of the four option views, then gathers those same four views into
 * valueViews. reset clears both fields.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.britezo.fertility.R;
import com.britezo.polonium.ui.view.TextView;

public class RadioGroupViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, RadioGroupViewHolder target, Object source) {
        target.container = (LinearLayout) finder.findRequiredView(source, R.id.container, "field 'mContainer'");
        View view;
        // Each findRequiredView call throws with its description if the id is absent, so all four
        // option ids must exist in the layout.
        view = finder.findRequiredView(source, R.id.option_none, "method 'onItemSelected'");
        view.setOnClickListener(new RadioGroupViewHolder$$ViewInjector$1(target));
        view = finder.findRequiredView(source, R.id.option_light, "method 'onItemSelected'");
        view.setOnClickListener(new RadioGroupViewHolder$$ViewInjector$2(target));
        view = finder.findRequiredView(source, R.id.option_medium, "method 'onItemSelected'");
        view.setOnClickListener(new RadioGroupViewHolder$$ViewInjector$3(target));
        view = finder.findRequiredView(source, R.id.option_heavy, "method 'onItemSelected'");
        view.setOnClickListener(new RadioGroupViewHolder$$ViewInjector$4(target));
        // The list order (none, light, medium, heavy) gives the index every setter receives, so it
        // must match the views' order inside the container.
        target.valueViews = ButterKnife.Finder.listOf(new TextView[] {
                (TextView) finder.findRequiredView(source, R.id.option_none, "mValuesView"), (TextView) finder.findRequiredView(source, R.id.option_light, "mValuesView"),
                (TextView) finder.findRequiredView(source, R.id.option_medium, "mValuesView"), (TextView) finder.findRequiredView(source, R.id.option_heavy, "mValuesView")
        });
    }

    public static void reset(RadioGroupViewHolder target) {
        target.container = null;
        target.valueViews = null;
    }
}
