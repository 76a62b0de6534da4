/*
 * Style ids: four fixed int literals, then three fields that read their values from R.style, so
 * only those three follow R.
 */
package app.resources;

public abstract class StyleIds {

    public static final int styleIdFirst = 2132083109;

    public static final int styleIdSecond = 2132083144;

    public static final int styleIdThird = 2132083728;

    public static final int styleIdFourth = 2132083737;

    public static final int hpeInterstitialTheme = R.style.hpe_interstitial_theme;

    public static final int editTextThemeOverlay = R.style.edit_text_theme_overlay;

    public static final int datePickerTheme = R.style.date_picker_theme;

}
