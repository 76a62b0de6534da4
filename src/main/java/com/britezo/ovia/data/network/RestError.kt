/*
 * Holds a failed REST call either as an HTTP-style code and message or as a throwable, and turns
 * it into a string for display. fromUnsuccessfulResponse parses a Retrofit error body with Moshi,
 * preferring the body's nested code and message over the response's own status and reason.
 * getDisplayMessage returns that message when present and otherwise defers to
 * NetworkUtils.extractErrorMessage, which checks connectivity first.
 */
package com.britezo.ovia.data.network

import android.content.Context
import com.britezo.ovia.data.utils.DisplayMessage
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

/**
 * Class to wrap an REST-type error, usually from an HTTP response where
 * there was an issue a [Throwable].
 * [hasResponseError] is true if and only if the constructor with code and message
 * was called and that code and message are not null/default values.
 */
class RestError : DisplayMessage {
    val code: Int
    val message: String?
    val exception: Throwable?

    constructor(throwable: Throwable?) {
        // A code of -1 marks that no response code exists, which keeps hasResponseError false.
        code = -1
        exception = throwable
        message = null
    }

    constructor(code: Int, message: String?) {
        this.code = code
        this.message = message
        this.exception = null
    }

    override fun getDisplayMessage(context: Context?): String {
        if (hasResponseError()) {
            // hasResponseError has already checked that message is non-null.
            return message!!
        } else {
            return NetworkUtils.extractErrorMessage(context, exception)
        }
    }

    fun hasResponseError(): Boolean {
        // Passing -1 or a null message to the code constructor also counts as no response error.
        return code != -1 && message != null
    }

    val isUnauthorized: Boolean
        get() = code == 401
    val isForbidden: Boolean
        get() = code == 403
    val isNoContent: Boolean
        get() = code == 204

    companion object {
        private val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

        @JvmStatic
        fun <T> fromUnsuccessfulResponse(response: Response<T>?): RestError {
            Timber.d("Have an unsuccessful response")

            val array = response?.errorBody()
            var restError: RestError

            if (null != array) {
                Timber.d("Have an error response body, using Moshi to parse it to an ErrorResponseBody")
                try {
                    val errorResponseBody: ErrorResponseBody? = moshi
                            .adapter(ErrorResponseBody::class.java)
                            .fromJson(array.source())
                    // The body's code wins over the HTTP status: a body error code of 422 on a 400
                    // response gives 422, and a missing error object gives 400.
                    val errorBodyCode: Int = errorResponseBody?.error?.code ?: response!!.code()
                    val errorBodyMessage: String? = errorResponseBody?.error?.message
                            ?: response!!.message()

                    Timber.d("Code: $errorBodyCode, Message: $errorBodyMessage")
                    restError = RestError(errorBodyCode, errorBodyMessage)
                } catch (e: Exception) {
                    Timber.e(e, "Unable to convert body to ErrorResponseBody, using default values")
                    // Any parse failure, such as malformed JSON, falls back to the HTTP status and
                    // reason.
                    restError = RestError(response!!.code(), response.message())
                }
            } else {
                Timber.d("Unable to convert body to ErrorResponseBody")
                // With no response the throwable is null, so the display message comes only from
                // the connectivity check or is empty.
                restError = RestError(if (response != null) HttpException(response) else null)
            }

            return restError
        }
    }
}
