/*
 * Names the pill-type step's string ids as int constants: a title and intro, then a name and info
 * text for the combo, extended and mini pill.
 */
package resources;

/**
 * Strings of the pill-type step of the birth control setup.
 */
public final class PillStrings {

    public static final int typeOfPillTitle = R.string.type_of_pill_title;
    public static final int typeOfPillIntro = R.string.type_of_pill_intro;
    public static final int typeOfPillIntroDescription = R.string.type_of_pill_intro_description;
    /**
     * The subtitle fields hold the same ids as typeOfPillIntro and typeOfPillIntroDescription.
     */
    public static final int typeOfPillSubtitle = R.string.type_of_pill_intro;
    public static final int typeOfPillSubtitleDescription = R.string.type_of_pill_intro_description;
    public static final int comboPill = R.string.combo_pill;
    public static final int comboPillInfo = R.string.combo_pill_info;
    /**
     * Each Description field repeats its pill's Info id, and miniPill and minipill likewise both
     * hold R.string.mini_pill.
     */
    public static final int comboPillDescription = R.string.combo_pill_info;
    public static final int extendedPill = R.string.extended_pill;
    public static final int extendedPillInfo = R.string.extended_pill_info;
    public static final int extendedPillDescription = R.string.extended_pill_info;
    public static final int miniPill = R.string.mini_pill;
    public static final int minipill = R.string.mini_pill;
    public static final int miniPillInfo = R.string.mini_pill_info;
    public static final int minipillDescription = R.string.mini_pill_info;
}
