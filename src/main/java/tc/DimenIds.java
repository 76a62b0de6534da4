package tc;

import com.dordevan.ralrimex.R;

/**
 * Dimensions of the package logo the baby-name screens add to the toolbar.
 */
public final class DimenIds {

    public static final int logoMarginEnd = R.dimen.baby_names_logo_margin_end;

    private DimenIds() {
    }
}
