package app.provider.resources;

import app.resources.R;

/**
 * Resources of the provider list cells, by name.
 */
public abstract class DimenIds {

    public static final int padding = R.dimen.provider_section_padding;

}
