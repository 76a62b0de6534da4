/*
 * Binds a layout element to a Button that is built in code rather than inflated from a layout.
 */
package app.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import analytics.ActorListener;
import app.layout.elements.LayoutElement;

import com.britezo.ovia.domain.model.OviaActor;

/**
 * A button with the element's text; a tap hands the element's actor to the listener.
 */
public class ButtonViewHolder extends BaseViewHolder implements View.OnClickListener {

    protected final Button button;

    public ButtonViewHolder(ViewGroup parent, ActorListener listener) {
        // The Button itself is passed as the itemView, so button and itemView refer to the same
        // view.
        super(new Button(parent.getContext()), listener);
        button = (Button) itemView;
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bind(Object o) {
        LayoutElement element = (LayoutElement) o;
        button.setText(element.getTitle4());
        // The actor is stored as the tag and read back in onClick. With no actor the button is
        // disabled and so receives no taps.
        button.setTag(element.getActor());
        button.setEnabled(element.getActor() != null);
        if (element.hasCustomTextColor()) {
            button.setTextColor(element.resolveTextColor(button.getContext()));
        }
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // instanceof is false for a null tag, so a tap with no actor, or with no listener, does
        // nothing.
        if (listener != null && v.getTag() instanceof OviaActor) {
            listener.handleActor((OviaActor) v.getTag());
        }
    }
}
