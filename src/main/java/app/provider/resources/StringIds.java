package app.provider.resources;

import app.resources.R;

/**
 * Resources of the provider list cells, by name.
 */
public abstract class StringIds {

    public static final int providerInfoDescription = R.string.provider_info_description;

}
