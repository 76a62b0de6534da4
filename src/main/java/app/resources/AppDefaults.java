/*
 * Shared defaults: four Boolean flags chained from defaultFlagA, so all are false, two language
 * codes, and root checking on.
 */
package app.resources;

public abstract class AppDefaults {

    public static final Boolean defaultFlagA = false;
    public static final Boolean defaultFlagB = defaultFlagA;
    public static final Boolean defaultFlagC = defaultFlagB;
    public static final Boolean defaultFlagD = defaultFlagC;
    public static final String[] supportedLanguages = { "es", "en" };

    public static final Boolean isRootCheckEnabled = true;

}
