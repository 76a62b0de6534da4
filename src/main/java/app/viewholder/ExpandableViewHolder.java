package app.viewholder;

import android.view.View;
import android.view.ViewGroup;

/**
 * The row an ExpandableItem stands for between two rows of one kind (a program's articles or
 * children): a thin rule across the list.
 */
public class ExpandableViewHolder extends BaseViewHolder {

    public ExpandableViewHolder(ViewGroup parent) {
        super(new View(parent.getContext()), null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) parent.getResources().getDisplayMetrics().density)));
        itemView.setBackgroundColor(0xFFE0E0E0);
    }

    @Override
    public void bind(Object o) {
    }
}
