/*
 * Names the view ids inside the provider list cells: the location radio button, the more-locations
 * view, and the provider's name, specialty and location rows.
 */
package app.provider.resources;

import app.resources.R;

/**
 * Resources of the provider list cells, by name.
 */
public abstract class ResourceIds {

    public static final int radioButton = R.id.radio_button;

    public static final int providerMoreLocations = R.id.provider_more_locations;

    public static final int providerName = R.id.provider_name;

    public static final int providerSpecialty = R.id.provider_specialty;

    public static final int providerLocationName = R.id.provider_location_name;

    /**
     * The location address is split into two views: the street, and one combined city, state and
     * ZIP line.
     */
    public static final int providerLocationStreet = R.id.provider_location_street;

    public static final int providerLocationCityStateZip = R.id.provider_location_city_state_zip;

}
