package com.britezo.ovia.data.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import resources.R
import retrofit2.Response
import timber.log.Timber
import java.io.IOException

object NetworkUtils {
/**
 * Attempt to build a user-friendly message based on the given
 * [Context] and [Throwable] exception. This is also a centralized
 * place to add and get access to error strings.
 * @param context A [Context] to help decide what the message should be
 * or to get an error message string [R.string.error_no_connection]
 * @param error An [Throwable]  exception to grab a message from
 * @return The fetched error message based on the given parameters.
 */
@JvmStatic
fun extractErrorMessage(context: Context?, error: Throwable?) = when {
    // The offline check runs first, so with no connection the no-connection string wins over any
    // exception message. A null context skips this branch.
    context != null && !isOnline(context) -> context.getString(R.string.error_no_connection)
    (error?.message?.isNotEmpty() == true) -> {
        // A null or empty message falls through to the empty string below.
        error.message!!
    }
    else -> ""
}

/**
 * Returns the transformed body only when the response is successful and has a body. A successful
 * response with a null body also throws.
 */
@JvmStatic
suspend fun <T, U> fetchData(
    restCall: suspend () -> Response<T>,
    transform: (T) -> U
): U {
    val response = restCall()
    response
        .body()
        ?.takeIf { response.isSuccessful }
        ?.let { return transform(it) }

    // Reached for unsuccessful codes and for an empty successful body, and carries the HTTP status
    // message.
    throw UnsuccessfulResponseException(response.message())
}

@JvmStatic
fun getGeneralizedErrorMessage(context: Context) =
    if (isOnline(context)) context.getString(R.string.error_generic_try_again)
    else context.getString(R.string.error_no_connection)

@JvmStatic
fun getGeneralizedErrorMessageDescriptive(context: Context) =
    if (isOnline(context)) context.getString(R.string.error_generic)
    else context.getString(R.string.error_no_connection_descriptive)

/**
 * A null context, no active network or missing capabilities all count as offline. Only Wi-Fi and
 * cellular count as online; any other transport reports false.
 */
@JvmStatic
fun isOnline(context: Context?): Boolean {
    if (context == null) return false
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork: Network = cm.activeNetwork ?: return false
    val networkCapabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false

    return when {
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
        else -> false
    }
}

/**
 * The outcome is ignored, because the call is enqueued and both callbacks discard the result.
 */
@JvmStatic
fun pingUrl(client: OkHttpClient?, url: String?) {
    // Nothing to ping without a url; if the client is null, then we can exit.
    if (url.isNullOrEmpty() || client == null) return

    Timber.d("NetworkUtils.pingUrl(): pinging %s", url)
    client.newCall(Request.Builder().url(url).build())
        .enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // No-op
            }

            override fun onResponse(
                call: Call,
                response: okhttp3.Response
            ) {
                // The response is closed so its body and connection are released, since nothing
                // reads it.
                response.close()
            }
        })
}

/**
 * Throws UnsuccessfulResponseException with the server's error message when the status is not a
 * success, and returns nothing on success.
 */
@JvmStatic
suspend fun updateData(
    restCall: suspend (Updatable) -> PropertiesStatus,
    updatableBuilder: UpdatableBuilder.Builder,
    wrapInDataObject: Boolean = true
) {
    val response = restCall(updatableBuilder.build(wrapInDataObject))
    if (!response.isSuccess()) {
        throw UnsuccessfulResponseException(response.getErrorMessage())
    }
}

/**
 * Same as updateData, with childId passed as the first argument of the call.
 */
@JvmStatic
suspend fun updateDataForChild(
    restCall: suspend (Int, Updatable) -> PropertiesStatus,
    childId: Int,
    updatableBuilder: UpdatableBuilder.Builder,
    wrapInDataObject: Boolean = true
) {
    val response = restCall(childId, updatableBuilder.build(wrapInDataObject))
    if (!response.isSuccess()) {
        throw UnsuccessfulResponseException(response.getErrorMessage())
    }
}
}
