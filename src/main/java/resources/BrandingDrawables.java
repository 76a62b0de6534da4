/*
 * Names the branded views' drawables as int constants holding R.drawable ids: media control icons,
 * month arrows, the dropdown arrow and checkmark, page icons, a dialog image and a calendar icon.
 */
package resources;

/**
 * Drawable resources of the branded views, under the names the views use.
 */
public final class BrandingDrawables {

    public static final int checkmark = R.drawable.checkmark;
    public static final int dropdownArrow = R.drawable.dropdown_arrow;
    /**
     * Fields keep either the drawable's own snake-case name or a camelCase form of it;
     * diamond_drawable alone adds a suffix that its resource, diamond, lacks.
     */
    public static final int ic_big_play = R.drawable.ic_big_play;
    public static final int ic_expand = R.drawable.ic_expand;
    public static final int ic_expandable_fab = R.drawable.ic_expandable_fab;
    /**
     * The expand, muted, pause, play and unmuted icons have same-named strings in DialogResources.
     */
    public static final int ic_muted = R.drawable.ic_muted;
    public static final int ic_pause = R.drawable.ic_pause;
    public static final int ic_play = R.drawable.ic_play;
    public static final int ic_unmuted = R.drawable.ic_unmuted;
    public static final int icon = R.drawable.icon;
    public static final int messageBoxIcon = R.drawable.message_box_icon;
    public static final int nextMonthIcon = R.drawable.next_month_icon;
    public static final int previousMonthIcon = R.drawable.previous_month_icon;
    public static final int scaffoldIcon = R.drawable.scaffold_icon;
    public static final int searchIcon = R.drawable.search_icon;
    public static final int spinnerPageIcon = R.drawable.spinner_page_icon;
    public static final int switchIcon = R.drawable.switch_icon;
    public static final int textFieldIcon = R.drawable.text_field_icon;
    public static final int viewsIcon = R.drawable.views_icon;
    public static final int dialogImage = R.drawable.dialog_image;
    public static final int calendarIcon = R.drawable.calendar_icon;
    public static final int diamond_drawable = R.drawable.diamond;

    private BrandingDrawables() {
    }
}
