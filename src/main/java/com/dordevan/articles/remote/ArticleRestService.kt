/*
 * Builds the Retrofit implementation of ArticleNavigationApi once at construction and forwards
 * category requests to it unchanged.
 */
package com.dordevan.articles.remote

import retrofit2.Response
import retrofit2.Retrofit

class ArticleRestService(
    retrofit: Retrofit
) {
    private val api: ArticleNavigationApi = retrofit.create(ArticleNavigationApi::class.java)

    suspend fun getArticleCategories(): Response<ArticleCategoryResponse> {
        return api.fetchArticleCategories()
    }
}
