/*
 * Gathers the birth-control setup strings as int constants in groups by method: shot, implant,
 * ring, patch and last the pill pack. The shot, implant, ring and patch groups each have a details
 * title and an info title and message; the pill group has neither.
 */
package resources;

/**
 * String resource ids under the names the birth-control method screens use.
 */
public final class BirthControlStrings {

    /**
     * Shot group: the date title is bc_-prefixed, while its label reads the unprefixed
     * shot_date_label.
     */
    public static final int injectionDateTitle = R.string.bc_injection_date_title;
    public static final int injectionDateLabel = R.string.shot_date_label;
    public static final int datePickerTitle = R.string.bc_date_picker_title;
    public static final int shotDetailsTitle = R.string.bc_shot_details_title;
    public static final int brandTitle = R.string.bc_brand_title;
    public static final int brandLabel = R.string.brand_label;
    /**
     * doneButton and done both hold R.string.done, so either name yields the same string.
     */
    public static final int doneButton = R.string.done;
    public static final int done = R.string.done;
    /**
     * Each info message here (shot, implant, ring, patch) has a bolds array and a patterns array
     * for the same method in BirthControlArrays.
     */
    public static final int shotInfoTitle = R.string.bc_shot_info_title;
    public static final int shotInfoMessage = R.string.bc_shot_info_message;
    /**
     * Implant group: unlike the shot, ring and patch groups, it has no picker title, and its
     * insertion date label is the unprefixed implant_date_label.
     */
    public static final int implantDetailsTitle = R.string.bc_implant_details_title;
    public static final int implantInfoTitle = R.string.bc_implant_info_title;
    public static final int implantInfoMessage = R.string.bc_implant_info_message;
    public static final int insertionDateTitle = R.string.bc_insertion_date_title;
    public static final int insertionDateLabel = R.string.implant_date_label;
    /**
     * Ring group: free-interval title and label, the inserted question with the shared yes and no
     * strings, then inserted and removed dates, each with a title and a picker title, sharing the
     * unprefixed dateLabel.
     */
    public static final int ringFreeIntervalTitle = R.string.bc_ring_free_interval_title;
    public static final int ringFreeIntervalLabel = R.string.bc_ring_free_interval_label;
    public static final int ringInsertedTitle = R.string.bc_ring_inserted_title;
    public static final int yes = R.string.yes;
    public static final int no = R.string.no;
    public static final int insertedDateTitle = R.string.bc_ring_inserted_date_title;
    public static final int removedDateTitle = R.string.bc_ring_removed_date_title;
    public static final int dateLabel = R.string.date_label;
    public static final int insertedDatePickerTitle = R.string.bc_ring_inserted_picker_title;
    public static final int removedDatePickerTitle = R.string.bc_ring_removed_picker_title;
    public static final int ringDetailsTitle = R.string.bc_ring_details_title;
    public static final int ringInfoTitle = R.string.bc_ring_info_title;
    public static final int ringInfoMessage = R.string.bc_ring_info_message;
    /**
     * Patch group: interval title and duration label, the patch number title with its required
     * message, then patch and patch-free dates, each with a title and a picker title.
     */
    public static final int patchDetailsTitle = R.string.bc_patch_details_title;
    public static final int patchFreeIntervalTitle = R.string.bc_patch_free_interval_title;
    public static final int intervalDurationLabel = R.string.bc_interval_duration_label;
    public static final int patchNumberTitle = R.string.bc_patch_number_title;
    public static final int patchNumberRequired = R.string.bc_patch_number_required;
    public static final int patchDateTitle = R.string.bc_patch_date_title;
    public static final int patchFreeDateTitle = R.string.bc_patch_free_date_title;
    public static final int patchDatePickerTitle = R.string.bc_patch_date_picker_title;
    public static final int patchFreeDatePickerTitle = R.string.bc_patch_free_date_picker_title;
    public static final int patchInfoTitle = R.string.bc_patch_info_title;
    public static final int patchInfoMessage = R.string.bc_patch_info_message;
    /**
     * Pill group: the active and inactive counts each pair a label with a content description, and
     * active_pills_label is unprefixed while its description is not.
     */
    public static final int yourPillPackTitle = R.string.bc_your_pill_pack_title;
    public static final int pillBrand = R.string.bc_pill_brand;
    public static final int pillDurationErrorMessage = R.string.bc_pill_duration_error;
    public static final int minipillHelperText = R.string.bc_minipill_helper_text;
    public static final int minipillHelperTextBold = R.string.bc_minipill_helper_text_bold;
    public static final int numberOfPillsTitle = R.string.bc_number_of_pills_title;
    public static final int activePillsLabel = R.string.active_pills_label;
    public static final int activePillsContentDescription = R.string.bc_active_pills_content_description;
    public static final int inactivePillsLabel = R.string.bc_inactive_pills_label;
    public static final int inactivePillsContentDescription = R.string.bc_inactive_pills_content_description;
    public static final int whereInPackTitle = R.string.bc_where_in_pack_title;
    public static final int whereInPackLabel = R.string.where_in_pack_label;
    public static final int weekDayPattern = R.string.bc_week_day_pattern;
    /**
     * Reads bc_select, a different string id from DueDateStrings.select.
     */
    public static final int selectPlaceholder = R.string.bc_select;
    public static final int statusText = R.string.bc_status_text;

    private BirthControlStrings() {
    }
}
