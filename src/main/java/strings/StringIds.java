/*
 * Maps the names the screens use to string resource ids, as static fields of a final class whose
 * private constructor keeps it from being instantiated.
 */
package strings;

import resources.R;

/**
 * String resource ids under the names the screens use.
 */
public final class StringIds {

    public static final int babyNickname = R.string.baby_nickname;
    public static final int babySex = R.string.baby_sex;
    public static final int diastolic_label = R.string.diastolic_label;
    /**
     * The field name and the resource name differ, so to edit this text look the resource up by
     * its own name.
     */
    public static final int birthControlMethodsTitle = R.string.fenta_via_methods_title;
    public static final int imPregnantWith = R.string.im_pregnant_with;
    public static final int item_added_to_summary = R.string.item_added_to_summary;
    public static final int item_removed_from_summary = R.string.item_removed_from_summary;
    public static final int myBaby = R.string.my_baby;
    public static final int submit = R.string.submit;
    public static final int systolic_label = R.string.systolic_label;

    private StringIds() {
    }
}
