/*
 * Shared constants: four Boolean defaults that each chain back to Boolean.FALSE, plus a two-entry
 * array of supported language codes.
 */
package app.config2;

public abstract class AppDefaults {

    public static final Boolean DEFAULT_FLAG = Boolean.FALSE;
    public static final Boolean DEFAULT_ENABLED = DEFAULT_FLAG;
    public static final String[] SUPPORTED_LANGUAGES = new String[]{"es", "en"};
    public static final Boolean DEFAULT_VISIBLE = DEFAULT_ENABLED;
    public static final Boolean DEFAULT_ACTIVE = DEFAULT_VISIBLE;
}
