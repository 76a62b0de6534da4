package app.provider.resources;

import app.resources.R;

/**
 * Resources of the provider list cells, by name.
 */
public abstract class ColorIds {

    public static final int linkColor = R.color.link_color;

}
