package com.dordevan.articles.viewmodel

import app.articles.list.ArticleListItem
import kotlinx.collections.immutable.ImmutableList

/**
 * The rows of the article categories screen, in list order (expand/collapse-all row, then each
 * category with its see-all row and subcategories); ArticlesViewModel publishes it as Success
 * data.
 */
data class ArticleCategoriesState(val categories: ImmutableList<ArticleListItem>)
