/*
 * Base for the app's REST client: subclasses supply the server URL, a request interceptor and mode
 * values, and this class builds a Retrofit proxy of IOviaRestService and wraps its calls. Most
 * wrappers post a StartRequestEvent on the default EventBus before the call, and the RestCallback
 * passed in later posts the matching success or failure event, so bus listeners can track requests
 * in flight. Overloads fill in defaults: a missing end date repeats the start date, and a missing
 * showLoading flag means true. mRestService must be assigned before any request method runs, since
 * each one dereferences it.
 */
package com.britezo.polonium.network;

import com.britezo.polonium.model.ArticleResponseData;
import com.britezo.polonium.model.LoginData;
import com.britezo.polonium.model.OviaTimeline;
import com.britezo.polonium.model.PropertiesStatus;
import com.britezo.polonium.model.ResetPasswordData;
import com.britezo.polonium.model.ResponseData;
import com.britezo.polonium.network.events.Events.StartRequestEvent;
import com.britezo.polonium.network.update.Updateable;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public abstract class OviaRestService {

    private static final String GEAR_URL = "https://www.app-service.example";

    /**
     * Action names that changeData sends as the request path.
     */
    public static final String DELETE = "delete";

    public static final String UPDATE = "update";

    /**
     * Proxy used by every request method; it is null until assigned, for example from
     * createRetrofitService.
     */
    protected IOviaRestService mRestService;


    /**
     * Builds a new adapter on each call; the endpoint is the server.url system property when set,
     * else GEAR_URL.
     */
    public static IGearRestService getGearRestService() {
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty("server.url", GEAR_URL)).build()
                .create(IGearRestService.class);
    }

    public abstract String getServerUrl();

    public abstract String getMode();

    public abstract String getUserType();

    /**
     * Endpoint and interceptor are taken from the subclass at build time, so they must be ready
     * before this is called.
     */
    protected IOviaRestService createRetrofitService() {
        // Credentials travel in request paths, so requests are not logged
        return  new RestAdapter.Builder()
                .setEndpoint(getServerUrl())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(createRequestInterceptor())
                .build()
                .create(IOviaRestService.class);

    }

    public abstract RequestInterceptor createRequestInterceptor();

    /**
     * Same as the method above, but bodies are parsed with the given Gson converter, and no log
     * level is set here.
     */
    protected IOviaRestService createRetrofitService(GsonConverter gsonConverter) {
        return  new RestAdapter.Builder()
                .setEndpoint(getServerUrl())
                .setRequestInterceptor(createRequestInterceptor())
                .setConverter(gsonConverter)
                .build()
                .create(IOviaRestService.class);

    }

    /**
     * Posts StartRequestEvent first so that the success or failure event from the RestCallback
     * arrives after it; signup, the login variants and resetPassword follow the same pattern.
     */
    protected void authenicate(String clentId, String clientSecret,
                               String email, String password, RestCallback<LoginData> callback) {
        EventBus.getDefault().post(new StartRequestEvent());
        mRestService.authenicate(clentId, clientSecret, email, password, callback);
    }

    protected void signup(String clentId, String clientSecret,
                               String email, String password, RestCallback<LoginData> callback) {
        EventBus.getDefault().post(new StartRequestEvent());
        mRestService.signup(clentId, clientSecret, email, password, callback);
    }

    protected void loginByCode(String clientId, String clientSecret, String authCode,
                               RestCallback<LoginData> callback) {
        EventBus.getDefault().post(new StartRequestEvent());
        mRestService.loginByCode(clientId, clientSecret, authCode, callback);
    }

    protected void loginByFacebook(String clentId, String clientSecret,
                                   String accessToken, RestCallback<LoginData> callback) {
        EventBus.getDefault().post(new StartRequestEvent());
        mRestService.loginByFacebook(clentId, clientSecret, accessToken, callback);
    }

    protected void resetPassword(String clientId, String clientSecret,
            String email, RestCallback<ResetPasswordData> callback) {
        EventBus.getDefault().post(new StartRequestEvent());
        mRestService.resetPassword(clientId, clientSecret, email, callback);
    }

    /**
     * No StartRequestEvent is posted here, though the RestCallback still posts its end event.
     */
    protected void timeline(String date, RestCallback<List<OviaTimeline>> callback) {
        mRestService.timeline(date, callback);
    }
    /**
     * Fetches one day's data as raw text: startDate is sent as both the start and the end.
     */
    public void getDataJson(String dateType, String startDate, final RestCallback<String> callback) {
        EventBus.getDefault().post(new StartRequestEvent());
        mRestService.getDataJson(dateType, startDate, startDate, new Callback<Response>() {
            @Override
            public void success(Response response, Response retrofitResponse) {
                StringBuilder out = new StringBuilder();
                try {
                    // Reads the body line by line and appends without separators, so line breaks
                    // in the JSON are dropped; an IOException is reported to the callback as a
                    // network error for the request URL, and success is not called.
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(response.getBody().in()));
                    String line;
                    while((line = reader.readLine()) != null) {
                        out.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.failure(RetrofitError.networkError(retrofitResponse.getUrl(), e));
                    return;
                }
                callback.success(out.toString(), retrofitResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                    callback.failure(error);
            }
        });
    }

    /**
     * Delegates to the String overloads with dateType in decimal; for example getData(3, d, cb)
     * ends as getData("3", d, d, cb, true).
     */
    public void getData(int dateType, String startDate, RestCallback<List<ResponseData>> callback) {
        getData(dateType, startDate, callback, true);
    }

    public void getData(int dateType, String startDate,
            String endDate, RestCallback<List<ResponseData>> callback) {
        getData(dateType, startDate, endDate, callback, true);
    }

    public void getData(int dateType, String startDate,
            RestCallback<List<ResponseData>> callback, boolean showLoading) {
        getData("" + dateType, startDate, callback, showLoading);
    }

    public void getData(int dateType, String startDate, String endDate,
            RestCallback<List<ResponseData>> callback, boolean showLoading) {
        getData("" + dateType, startDate, endDate, callback, showLoading);
    }

    public void getData(String dateType, String startDate,
            RestCallback<List<ResponseData>> callback) {
        getData(dateType, startDate, startDate, callback, true);
    }

    public void getData(String dateType, String startDate,
            RestCallback<List<ResponseData>> callback, boolean showLoading) {
        getData(dateType, startDate, startDate, callback, showLoading);
    }

    public void getData(String dateType, String startDate, String endDate,
            RestCallback<List<ResponseData>> callback) {
        getData(dateType, startDate, endDate, callback, true);
    }

    /**
     * All getData overloads end here; showLoading false skips the StartRequestEvent, while the
     * RestCallback still posts its end event.
     */
    public void getData(
            String dateType, String startDate, String endDate,
            RestCallback<List<ResponseData>> callback, boolean showLoading) {
        if (showLoading) {
            EventBus.getDefault().post(new StartRequestEvent());
        }
        mRestService.getData(dateType, startDate, endDate, callback);
    }

    /**
     * Sends the request without posting a StartRequestEvent.
     */
    public void getArticlesByCategory(int category,
            RestCallback<List<ArticleResponseData>> callback) {
        mRestService.getArticlesByCategory(category, callback);
    }

    public void getLatestValue(String dateType, RestCallback<List<ResponseData>> callback) {
        getLatestValue(dateType, callback, true);
    }

    public void getLatestValue(String dateType,
            RestCallback<List<ResponseData>> callback, boolean showLoading) {
        if (showLoading) {
            EventBus.getDefault().post(new StartRequestEvent());
        }
        mRestService.getLatestValue(dateType, callback);
    }

    /**
     * Takes a plain Callback, so no start event is posted, and an end event is posted only if the
     * caller passes a RestCallback.
     */
    public void getLatestValue(String dateType, Callback<List<ResponseData>> callback) {
        mRestService.getLatestValue(dateType, callback);
    }

    /**
     * Sends updateable.toJson() to the delete action with loading shown and the result discarded;
     * the RestCallback wrapper still posts the success or failure event.
     */
    public void deleteData(Updateable updateable) {
        changeData(DELETE, updateable.toJson());
    }

    public void deleteData(Updateable updateable, Callback<PropertiesStatus> callback) {
        changeData(DELETE, updateable.toJson(), callback, true);
    }

    public void updateData(Updateable updateable) {
        changeData(UPDATE, updateable.toJson());
    }

    public void updateData(Updateable updateable, Callback<PropertiesStatus> callback) {
        changeData(UPDATE, updateable.toJson(), callback, true);

    }

    /**
     * Lets the caller skip the StartRequestEvent; whether an end event follows depends on the
     * callback passed.
     */
    public void updateData(Updateable updateable, Callback<PropertiesStatus> callback,
            boolean showLoading) {
        changeData(UPDATE, updateable.toJson(), callback, showLoading);

    }

    private void changeData(final String action, String json) {
        // The result of the change is ignored
        changeData(action, json, new RestCallback<PropertiesStatus>(
                new CallbackAdapter<PropertiesStatus>() {
                    @Override
                    public void success(PropertiesStatus propertiesStatus, Response response) {

                    }

                }), true);
    }

    /**
     * Wraps the JSON in a TypedJsonString so it is sent as an application/json body to the path
     * named by action.
     */
    private void changeData(final String action, String json,
            Callback<PropertiesStatus> callback, boolean showLoading) {
        if (showLoading) {
            EventBus.getDefault().post(new StartRequestEvent());
        }
        mRestService.changeData(action, new TypedJsonString(json), callback);
    }

}
