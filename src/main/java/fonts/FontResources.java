package fonts;

import com.dordevan.branding.theme.R;

/**
 * Font resources of the brand font, under the names the views use.
 */
public final class FontResources {

    public static final int primary = R.font.source_sans_pro_regular;
    public static final int light = R.font.source_sans_pro_light;
    public static final int semiBold = R.font.source_sans_pro_semi_bold;
    public static final int bold = R.font.source_sans_pro_bold;
    public static final int primaryItalic = R.font.source_sans_pro_italic;
    public static final int checkableFont = R.font.source_sans_pro_regular;

    private FontResources() {
    }
}
