package app.provider.resources;

import app.resources.R;

/**
 * Resources of the provider list cells, by name.
 */
public abstract class LayoutIds {

    public static final int locationRadio = R.layout.location_radio;

    public static final int providerInfo = R.layout.provider_info;

}
