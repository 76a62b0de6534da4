/*
 * Declares one Retrofit GET request to the relative path gear, which sends seven values as query
 * parameters and ignores any response body.
 */
package com.britezo.ovia.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface IGearRestService {

    @Headers("@: Retry")
    @GET("gear")
    Call<Void> gear(@Query("userid") String userId,
                    @Query("pid") String pid,
                    @Query("value") String value,
                    @Query("subid") String subId,
                    @Query(value = "date", encoded = true) String dateString,
                    @Query("mode") String mode,
                    @Query("usertype") String userType);
}
