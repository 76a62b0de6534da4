/*
 * Helpers that check connectivity and turn a Retrofit failure into a message to show the user.
 */
package com.britezo.polonium.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.britezo.polonium.R;

import retrofit.RetrofitError;

public class NetworkUtils {
    /**
     * Returns false when context is null or there is no active network; a network that is still
     * connecting counts as online.
     */
    public static boolean isOnline(Context context) {
        boolean result = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            result = ((activeNetInfo != null) && (activeNetInfo.isConnectedOrConnecting()));
        }

        return result;
    }

    /**
     * Picks the message in this order: empty string for a null context, the no-connection resource
     * when offline, the server's error.message when the response body parses as a RestError,
     * otherwise the RetrofitError's own message.
     */
    public static String extractErrorMessage(Context context, RetrofitError error) {
        String errorMessage = "";
        if (context != null) {
            errorMessage = error.getMessage();
            if (!isOnline(context)) {
                errorMessage = context.getString(R.string.no_connection);
            } else if (error.getResponse() != null) {
                RestError  restError = null;
                try {
                    restError = (RestError) error.getBodyAs(RestError.class);
                } catch (RuntimeException e) {
                    // Body could not be converted; keep the default message.
                }
                if ((restError != null) && (restError.error != null) && (restError.error.message != null)) {
                    errorMessage = restError.error.message;
                }
            }
        }

        return errorMessage;
    }
}
