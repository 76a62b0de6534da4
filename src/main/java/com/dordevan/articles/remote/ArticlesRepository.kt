package com.dordevan.articles.remote

import com.dordevan.articles.model.ArticleCategory
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.utils.CrashReporter
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

class ArticlesRepository(
    private val restService: ArticleRestService
) {
    /**
     * This only throws on cancellation. Failures come back as an empty list with a RestError.
     */
    suspend fun getArticleCategories(): ArticleCategoryResponse {
        try {
            val response = restService.getArticleCategories()
            val responseData: List<ArticleCategory>
            val error: RestError?

            if (response.isSuccessful) {
                // A successful response with no body throws here and is handled by the catch
                // below.
                val restResponse = response.body()!!
                responseData = restResponse.data
                error = null
            } else {
                responseData = ArrayList()
                error = RestError.fromUnsuccessfulResponse(response)
            }

            return ArticleCategoryResponse(responseData, error)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Every other exception is logged and reported before being turned into an error response.
            Timber.e(e)
            CrashReporter.report(e)
            return ArticleCategoryResponse(
                ArrayList(),
                RestError(e)
            )
        }
    }
}
