/*
 * Declares a controller exposing an ad REST service plus enable and status calls.
 */
package app.context;

import com.britezo.ovia.network.AdLoaderRestService;

public interface AdLoaderController {
    void adsEnabled();

    AdLoaderRestService adLoaderService();

    boolean isEnabled();
}
