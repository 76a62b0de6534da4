/*
 * Vertical list of answer options, with one inflated row per Option showing its text, a percentage
 * label, a progress bar and a check mark. setOptionItems builds the rows in list order, so child i
 * matches options.get(i); setAnswers, selectOption and row taps only redraw those rows through
 * refreshSelection. Percentages come from answers keyed by option id. The selected row shows its
 * share in the primary progress layer, while the others use the secondary layer. The drawables and
 * text colors come from XML attributes, or else from theme or color resources.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britezo.ovia.data.model.Answer;
import com.britezo.ovia.data.model.Option;
import com.britezo.ovia.utils.ThemeAttrUtils;

import androidx.appcompat.content.res.AppCompatResources;

import res.ColorRes;
import res.Colors;
import res.DialogResources;
import res.IdRes;
import res.Styleables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionHolderView extends LinearLayout implements View.OnClickListener {
    private List<Option> options;

    private OptionClickListener clickListener;
    /**
     * -1 stands for no selection, so every row is drawn unselected until an option is chosen.
     */
    private int selectedOptionId = -1;
    private ColorStateList textColors;
    private Drawable progressDrawable;
    private Drawable backgroundDrawable;
    private boolean showCheckmarks;
    private boolean displayPercentages = true;
    /**
     * Maps option id to percentage; it is null until setAnswers is given a list.
     */
    private Map<Integer, Integer> percentages;

    public OptionHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private int getPercentage(int option) {
        // Yields 0 when no answers were given or when the option has no entry.
        return percentages != null && percentages.get(option) != null ? percentages.get(option) : 0;
    }

    private void init(Context context, AttributeSet attrs) {
        Resources resources = getResources();

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.OptionHolderView, 0, 0);

            try {
                progressDrawable = a.getDrawable(Styleables.OptionHolderView_progressDrawable);
                backgroundDrawable = a.getDrawable(Styleables.OptionHolderView_percentageBackground);
                textColors = a.getColorStateList(Styleables.OptionHolderView_percentageTextColor);
            } finally {
                a.recycle();
            }
        }

        // Each of the three falls back to a theme or color resource when its attribute is missing
        // or no AttributeSet was given.
        if (progressDrawable == null) {
            progressDrawable = ThemeAttrUtils.getThemeDrawable(context, ColorRes.optionProgressDrawable);
        }
        if (backgroundDrawable == null) {
            backgroundDrawable = ThemeAttrUtils.getThemeDrawable(context, ColorRes.optionPercentageBackground);
        }
        if (textColors == null) {
            textColors = AppCompatResources.getColorStateList(context, Colors.option_percentage_text);
        }

        setOrientation(VERTICAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        // The divider is 1 px wide and 8 dp tall and is drawn only between rows.
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(resources.getColor(Colors.option_divider));
        divider.setSize(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics()));
        setDividerDrawable(divider);
    }

    private void refreshSelection() {
        // Without options there are no rows to update. The loop relies on the children being the
        // rows built from options, in the same order.
        if (options == null) {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            if (options.get(i).getOptionId() == selectedOptionId) {
                markSelected(getChildAt(i));
            } else {
                markUnselected(getChildAt(i));
            }
        }
    }

    private void markSelected(View view) {
        OptionViewHolder holder = (OptionViewHolder) view.getTag();
        int index = indexOfChild(view);
        Option option = options.get(index);
        int percentage = getPercentage(option.getOptionId());

        // With answers {7: 40, 9: 60} and option 9 selected, its row reads "60%" with primary
        // progress 60. Option 7's row reads "40%" with secondary progress 40 and primary progress
        // 0. With displayPercentages false, the label is empty and both layers are 0.
        holder.percentageView.setSelected(true);
        holder.progressBar.setSecondaryProgress(0);
        holder.percentageView.setText(displayPercentages ? percentage + "%" : "");
        holder.progressBar.setProgress(displayPercentages ? percentage : 0);

        // The check mark shows only when the selection came from a tap, not from selectOption.
        if (showCheckmarks) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.INVISIBLE);
        }
    }

    private void setSelectedOption(int optionId, boolean viaClick) {
        // Every row is redrawn, so the previously selected row is reset as well.
        showCheckmarks = viaClick;
        selectedOptionId = optionId;
        refreshSelection();

    }

    private void markUnselected(View view) {
        OptionViewHolder holder = (OptionViewHolder) view.getTag();
        int index = indexOfChild(view);
        Option option = options.get(index);
        int percentage = getPercentage(option.getOptionId());

        holder.percentageView.setSelected(false);
        holder.progressBar.setProgress(0);
        holder.checkMark.setVisibility(View.INVISIBLE);
        holder.percentageView.setText(displayPercentages ? percentage + "%" : "");
        holder.progressBar.setSecondaryProgress(displayPercentages ? percentage : 0);
    }

    public void selectOption(int optionId) {
        setSelectedOption(optionId, false);
    }

    @Override
    public void onClick(View v) {
        // A disabled holder ignores taps; setEnabled also makes the rows unclickable.
        if (!isEnabled()) {
            return;
        }
        int index = indexOfChild(v);
        setSelectedOption(options.get(index).getOptionId(), true);
        if (clickListener != null) {
            index = indexOfChild(v);
            clickListener.onOptionClicked(options.get(index));
        }
    }

    public void setAnswers(List<Answer> answers) {
        // A null list keeps the previous percentages; the rows are redrawn either way.
        if (answers != null) {
            percentages = new HashMap<>(answers.size());
            for (Answer answer : answers) {
                percentages.put(answer.getOptionId(), answer.getPercentage());
            }
        }
        refreshSelection();
    }

    public void setDisplayPercentages(boolean displayPercentages) {
        // This takes effect on the next redraw of the rows, not immediately.
        this.displayPercentages = displayPercentages;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(enabled);
        }
    }

    public void setOnOptionClickListener(OptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOptionItems(List<Option> options) {
        // A null list hides the whole view and drops the click listener and the percentages.
        if (options == null) {
            setVisibility(View.GONE);
            clickListener = null;
            percentages = null;
            return;
        }

        this.options = options;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        removeAllViews();

        for (Option option : this.options) {
            View view = inflater.inflate(DialogResources.option_item, this, false);
            OptionViewHolder holder = new OptionViewHolder(view);
            holder.optionText.setText(option.getOptionText());
            // newDrawable gives each row its own Drawable instance instead of attaching one object
            // to every row.
            holder.progressBar.setProgressDrawable(progressDrawable.getConstantState().newDrawable());
            holder.checkMark.setVisibility(View.INVISIBLE);
            holder.percentageView.setTextColor(textColors);
            holder.percentageView.setBackground(backgroundDrawable.getConstantState().newDrawable());

            view.setTag(holder);

            view.setOnClickListener(this);
            // New rows follow the current enabled state, as setEnabled does for existing rows.
            view.setClickable(isEnabled());

            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OptionClickListener {
        void onOptionClicked(Option option);
    }

    private class OptionViewHolder {
        public TextView percentageView;
        public ProgressBar progressBar;
        public ProgressBar checkMark;
        public TextView optionText;

        public OptionViewHolder(View view) {
            percentageView = (TextView) view.findViewById(IdRes.option_percentage);
            optionText = (TextView) view.findViewById(IdRes.option_text);
            progressBar = (ProgressBar) view.findViewById(IdRes.option_progress);
            checkMark = (ProgressBar) view.findViewById(IdRes.check_mark);
        }
    }
}
