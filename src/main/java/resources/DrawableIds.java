/*
 * Names drawable ids as int constants for several screens: data and delivery icons, female, male
 * and neutral drawable sets, header and logo art, reaction icons, five page images and the
 * birth-control method icons.
 */
package resources;

/**
 * Drawable resource ids under the names the screens use.
 */
public final class DrawableIds {

    /**
     * Fields are in alphabetical order of name.
     */
    public static final int dataDisclosureIcon = R.drawable.data_disclosure_icon;
    public static final int deliveryDetailsIcon = R.drawable.delivery_details_icon;
    public static final int exportDataIcon = R.drawable.export_data_icon;
    /**
     * Female, male and neutral drawables come in numbered sets of three with matching names.
     */
    public static final int femaleDrawable1 = R.drawable.female_drawable1;
    public static final int femaleDrawable2 = R.drawable.female_drawable2;
    public static final int femaleDrawable3 = R.drawable.female_drawable3;
    public static final int headerBackground = R.drawable.header_background;
    public static final int ic_ovation = R.drawable.ic_ovation;
    /**
     * Method icons for implant, IUD, patch, pill, ring and shot; Icons holds separate
     * cal_-prefixed drawables under some of the same field names.
     */
    public static final int implantIcon = R.drawable.implant_icon;
    public static final int iudIcon = R.drawable.iud_icon;
    public static final int likeIcon = R.drawable.like_icon;
    public static final int logo = R.drawable.logo;
    public static final int loveIcon = R.drawable.love_icon;
    public static final int maleDrawable1 = R.drawable.male_drawable1;
    public static final int maleDrawable2 = R.drawable.male_drawable2;
    public static final int maleDrawable3 = R.drawable.male_drawable3;
    public static final int neutralDrawable1 = R.drawable.neutral_drawable1;
    public static final int neutralDrawable2 = R.drawable.neutral_drawable2;
    public static final int neutralDrawable3 = R.drawable.neutral_drawable3;
    /**
     * Five numbered page images, page1Image through page5Image.
     */
    public static final int page1Image = R.drawable.page1_image;
    public static final int page2Image = R.drawable.page2_image;
    public static final int page3Image = R.drawable.page3_image;
    public static final int page4Image = R.drawable.page4_image;
    public static final int page5Image = R.drawable.page5_image;
    public static final int patchIcon = R.drawable.patch_icon;
    public static final int pillIcon = R.drawable.pill_icon;
    public static final int profileIcon = R.drawable.profile_icon;
    public static final int ringIcon = R.drawable.ring_icon;
    public static final int shotIcon = R.drawable.shot_icon;

    private DrawableIds() {
    }
}
