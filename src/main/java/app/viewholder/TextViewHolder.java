/*
 * Binds a layout item to a text view. bind hands it to bindChild, which shows the view only for a
 * LayoutElement and passes that element to bindModel. bindModel sets the text, gravity and actor,
 * then applyStyle sets colour, size and vertical padding from the element's resource ids. The
 * public constructor builds a content-sized TextView, and create wraps one that already exists.
 */
package app.viewholder;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import analytics.ActorListener;
import app.layout.elements.BaseItem;
import app.layout.elements.LayoutElement;

/**
 * Shows a LayoutElement's text, in its colour and gravity.
 */
public class TextViewHolder extends BaseViewHolder {

    protected final TextView textView;

    public TextViewHolder(ViewGroup parent, ActorListener listener) {
        this(newTextView(parent), listener);
    }

    protected TextViewHolder(TextView textView, ActorListener listener) {
        super(textView, listener);
        this.textView = textView;
    }

    public static TextViewHolder create(TextView view, ActorListener listener) {
        return new TextViewHolder(view, listener);
    }

    private static TextView newTextView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(Object o) {
        bindChild((BaseItem) o);
    }

    /**
     * Only LayoutElements carry text; any other item hides the view.
     */
    public void bindChild(BaseItem item) {
        // A hidden view is made visible again here, because holders are reused across items.
        if (item instanceof LayoutElement) {
            itemView.setVisibility(View.VISIBLE);
            bindModel((LayoutElement) item);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    public void bindModel(LayoutElement layoutElement) {
        textView.setText(layoutElement.getTitle4());
        textView.setGravity(layoutElement.getGravity());
        bindActor(textView, layoutElement.getActor(), layoutElement);
        applyStyle(textView, layoutElement);
    }

    public void applyStyle(TextView textView, LayoutElement item) {
        textView.setTextColor(item.resolveTextColor(textView.getContext()));
        Resources resources = textView.getResources();
        // -1 marks a missing resource; in that case the size set earlier stays.
        if (item.getTextSizeResId() != -1) {
            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it twice. For example, a 14sp resource at a scaled density of 2 gives 28
            // pixels, which is applied as is.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(item.getTextSizeResId()));
        }
        // Each missing padding resource keeps the view's current value, so top and bottom can be
        // set independently of each other.
        int top = item.getPaddingTopResId() != -1
                ? resources.getDimensionPixelSize(item.getPaddingTopResId()) : textView.getPaddingTop();
        int bottom = item.getPaddingBottomResId() != -1
                ? resources.getDimensionPixelSize(item.getPaddingBottomResId()) : textView.getPaddingBottom();
        // Left and right padding are read back from the view and stay unchanged.
        textView.setPadding(textView.getPaddingLeft(), top, textView.getPaddingRight(), bottom);
    }
}
