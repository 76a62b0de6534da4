package app.res;

import app.resources.R;

/**
 * Strings of the new-provider ZIP code screen.
 */
public abstract class StringIds {

    public static final int TITLE = R.string.new_provider_title;

    public static final int ERROR_MESSAGE = R.string.new_provider_zip_error;

    public static final int HINT = R.string.new_provider_zip_hint;

}
