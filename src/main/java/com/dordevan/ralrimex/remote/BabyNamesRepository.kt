/*
 * Wraps each backend call for baby names so callers get a result object, or null, instead of an
 * exception. Each method calls BabyNamesRestService. Where the call returns a Retrofit Response,
 * an unsuccessful status becomes a RestError inside the result. Any other thrown exception is
 * logged, reported through CrashReporter and turned into an empty result with a RestError (or into
 * null). CancellationException is always rethrown first, so coroutine cancellation still
 * propagates. delayedBabyNamesUpdate is a public mutable slot that no method here reads or writes.
 */
package com.dordevan.ralrimex.remote

import androidx.compose.runtime.internal.StabilityInferred
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.utils.CrashReporter
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

@StabilityInferred(parameters = 0)
class BabyNamesRepository(
    private val restService: BabyNamesRestService,
) {

    // to keep pending swipes
    var delayedBabyNamesUpdate: List<BabyNameSwipe>? = null

    suspend fun getBabyNames(
        gender: String? = null,
        firstLetter: String? = null,
        limit: Int? = null,
        userId: String? = null
    ): BabyNamesStackResponse {
        return try {
            val response = restService.getBabyNames(gender, firstLetter, limit, userId)
            if (response.isSuccessful) {
                // A successful response with an empty body becomes an empty list with no error,
                // which looks the same as a server that returned zero names.
                BabyNamesStackResponse(response.body() ?: ArrayList())
            } else {
                BabyNamesStackResponse(ArrayList(), RestError.fromUnsuccessfulResponse(response))
            }
        } catch (e: CancellationException) {
            // This catch must come before the generic one because CancellationException is an
            // Exception; catching it there would swallow the coroutine's cancellation.
            throw e
        } catch (e: Exception) {
            Timber.e(e)
            CrashReporter.report(e)
            BabyNamesStackResponse(ArrayList(), RestError(e))
        }
    }

    suspend fun getUserBabyNames(userId: String): RalriMexListResponse {
        return try {
            val response = restService.getUserBabyNames(userId)
            if (response.isSuccessful) {
                // An empty successful body yields a response with both fields null and no error.
                response.body() ?: RalriMexListResponse(null, null)
            } else {
                RalriMexListResponse(
                    null,
                    null,
                    RestError.fromUnsuccessfulResponse(response)
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e)
            CrashReporter.report(e)
            RalriMexListResponse(null, null, RestError(e))
        }
    }

    suspend fun postBabyNames(userId: String, update: List<BabyNameSwipe>): ResponseStatus? {
        return try {
            // The HTTP status is not inspected here because the service returns the parsed
            // ResponseStatus directly, so a null result means only that an exception was thrown.
            restService.postBabyNames(userId, update)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e)
            CrashReporter.report(e)
            null
        }
    }

    suspend fun resetUserBabyNames(userId: String?): RalriMexListResponse {
        return try {
            val response = restService.resetUserBabyNames(userId)
            // Success carries no data: both fields are null and the error is null, so callers can
            // tell success from failure by the error field alone.
            RalriMexListResponse(null, null, if (response.isSuccessful) null else RestError.fromUnsuccessfulResponse(response))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e)
            CrashReporter.report(e)
            RalriMexListResponse(null, null, RestError(e))
        }
    }

    suspend fun updateBabyName(
        userId: String,
        nameId: Int,
        update: BabyNameVoteUpdate
    ): ResponseStatus? {
        return try {
            restService.updateBabyName(userId, nameId, update)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e)
            CrashReporter.report(e)
            null
        }
    }
}
