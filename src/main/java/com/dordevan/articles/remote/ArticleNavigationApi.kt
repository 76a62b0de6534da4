/*
 * Declares the Retrofit endpoint fetching categories by GET on article_navigation, returning the
 * raw Response.
 */
package com.dordevan.articles.remote

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

interface ArticleNavigationApi {
    @GET("article_navigation")
    @Headers("@: Retry")
    suspend fun fetchArticleCategories(): Response<ArticleCategoryResponse>
}
