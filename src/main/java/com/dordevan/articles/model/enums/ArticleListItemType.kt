/*
 * Names four item types for an article list.
 */
package com.dordevan.articles.model.enums

enum class ArticleListItemType {
    EXPAND_COLLAPSE_ALL,
    CATEGORY,
    SEE_ALL,
    SUBCATEGORY
}
