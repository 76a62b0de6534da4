/*
 * Retrofit endpoint that posts a JSON string to /gear and expects no typed response.
 */
package com.britezo.polonium.network;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface IGearRestService {

    @POST("/gear")
    public void gear(@Body TypedJsonString typedJsonString, Callback<Void> callback);


}
