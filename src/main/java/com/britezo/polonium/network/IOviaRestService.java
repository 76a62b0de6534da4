/*
 * Retrofit interface for the app's server API: login, signup and password reset, data reads by
 * type and date range, latest values, articles, timeline, and update or delete actions. Each
 * method returns void and delivers its result asynchronously through the supplied Callback. Client
 * keys and credentials go into the URL path or form fields.
 */
package com.britezo.polonium.network;

import com.britezo.polonium.model.ArticleResponseData;
import com.britezo.polonium.model.LoginData;
import com.britezo.polonium.model.OviaTimeline;
import com.britezo.polonium.model.PropertiesStatus;
import com.britezo.polonium.model.ResetPasswordData;
import com.britezo.polonium.model.ResponseData;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.EncodedPath;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface IOviaRestService {


    @POST("/authenticate/{client_id}/{client_secret}/{email}/{password}")
    void authenicate(@Path("client_id") String client_id,
                     @Path("client_secret") String client_secret,
                     @EncodedPath("email") String email,
                     @EncodedPath("password") String password,
                     Callback<LoginData> authCallback);

    @POST("/signup/{client_id}/{client_secret}/{email}/{password}")
    void signup(@Path("client_id") String client_id,
                @Path("client_secret") String client_secret,
                @EncodedPath("email") String email,
                @EncodedPath("password") String password,
                Callback<LoginData> authCallback);

    /**
     * Unlike the other account calls, this one sends its values as form fields in the request
     * body.
     */
    @FormUrlEncoded
    @POST("/reset_password")
    void resetPassword(@Field("client_id") String client_id,
                @Field("client_secret") String client_secret,
                @Field("email") String email,
                Callback<ResetPasswordData> authCallback);


    @POST("/authenticate_by_code/{client_id}/{client_secret}/{authCode}")
    void loginByCode(@Path("client_id") String client_id,
                     @Path("client_secret") String client_secret,
                     @Path("authCode") String authCode,
                     Callback<LoginData> authCallback);

    @POST("/authenticate_by_facebook/{client_id}/{client_secret}/{accessToken}")
    void loginByFacebook(@Path("client_id") String client_id,
                     @Path("client_secret") String client_secret,
                     @Path("accessToken") String accessToken,
                     Callback<LoginData> authCallback);

    @GET("/data/{dateType}/{startDate}/{endDate}")
    void getData(@Path("dateType") String dateType,
                 @Path("startDate") String start,
                 @Path("endDate") String end,
                 Callback<List<ResponseData>> callback);

    /**
     * The latest_value path segment is fixed here; only the category varies, as a query parameter.
     */
    @GET("/latest_value/1041")
    void getArticlesByCategory(@Query("category") int category,
            Callback<List<ArticleResponseData>> callback);

    /**
     * Same URL as getData, but the callback receives the raw Response so the body can be read
     * without conversion.
     */
    @GET("/data/{dateType}/{startDate}/{endDate}")
    void getDataJson(@Path("dateType") String dateType,
                 @Path("startDate") String start,
                 @Path("endDate") String end,
                 Callback<Response> callback);

    /**
     * dateType is inserted unencoded, so a value containing a slash would add path segments.
     */
    @GET("/latest_value/{dateType}")
    void getLatestValue(@EncodedPath("dateType") String dateType,
                        Callback<List<ResponseData>> callback);

    /**
     * action becomes the whole path, for example delete or update as passed by OviaRestService,
     * with the JSON string as the body.
     */
    @POST("/{action}")
    public void changeData(@Path("action") String action,
                @Body TypedJsonString typedJsonString,
                Callback<PropertiesStatus> callback);

    @GET("/timeline/{date}")
    public void timeline(@Path("date") String date, Callback<List<OviaTimeline>> callback);
}
