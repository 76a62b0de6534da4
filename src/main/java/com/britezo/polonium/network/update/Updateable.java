package com.britezo.polonium.network.update;

/**
 * Describes updatable object, which can transform itself
 * into json string.
 */
public  interface Updateable {

    /**
     * Returns the request body; shown implementations print JSON failures instead of throwing.
     */
    String toJson();
}
