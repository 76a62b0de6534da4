/*
 * Shows a ToggleItem as a check box that the holder builds itself, sized to its content. bind
 * casts the item and passes it through bindModel to bindToggle, which sets the checked state and
 * the title. toggle and checkBox point at the same view, so either name reaches it.
 */
package app.viewholder;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.layout.elements.ToggleItem;

/**
 * A check box that shows a ToggleItem's state; toggle is the same view, for holders that name it
 * a switch.
 */
public class ChecklistBaseViewHolder extends BaseViewHolder {

    protected final CheckBox checkBox;
    protected final CompoundButton toggle;

    public ChecklistBaseViewHolder(ViewGroup parent) {
        // The null second argument gives this holder no actor listener.
        super(new CheckBox(parent.getContext()), null);
        checkBox = (CheckBox) itemView;
        toggle = checkBox;
        checkBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bind(Object o) {
        bindModel((ToggleItem) o);
    }

    public void bindModel(ToggleItem toggleItem) {
        bindToggle(toggleItem);
    }

    public void bindToggle(ToggleItem model) {
        // Clearing the listener first keeps setChecked from notifying a listener left over from an
        // earlier bind.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(model.isToggled());
        checkBox.setText(model.getTitle4());
    }
}
