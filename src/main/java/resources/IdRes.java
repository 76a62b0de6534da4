/*
 * Names the baby-size dialog's string ids as int constants: image descriptions, hand and foot size
 * descriptions, and the colour change and share texts.
 */
package resources;

import com.dordevan.pregnancy.R;

/**
 * String resource ids of the pregnancy baby-size dialog, under the names the screen uses.
 */
public final class IdRes {

    public static final int babySizeImageDescription = R.string.baby_size_image_description;
    /**
     * Hand and foot descriptions each come in an early variant and a regular one.
     */
    public static final int handSizeEarlyDescription = R.string.baby_hand_size_early_description;
    public static final int handSizeDescription = R.string.baby_hand_size_description;
    public static final int footSizeEarlyDescription = R.string.baby_foot_size_early_description;
    public static final int footSizeDescription = R.string.baby_foot_size_description;
    public static final int headerImageDescription = R.string.baby_header_image_description;
    public static final int changeColor = R.string.baby_size_change_color;
    public static final int shareChooserTitle = R.string.baby_size_share_chooser_title;
    public static final int shareImageError = R.string.baby_size_share_image_error;

    private IdRes() {
    }
}
