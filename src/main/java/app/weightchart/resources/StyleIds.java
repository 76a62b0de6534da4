package app.weightchart.resources;

import app.resources.R;

/**
 * Styles of the pregnancy entries.
 */
public abstract class StyleIds {

    public static final int ErrorTextBody1 = R.style.error_text_body1;

}
