/*
 * Holds one article list entry: a type plus name, order, slug and URL, each with a default.
 */
package app.articles.list

import com.dordevan.articles.model.enums.ArticleListItemType

class ArticleListItem(
    val type: ArticleListItemType,
    val name: String = "",
    val order: Int = -1,
    val slug: String = "",
    val url: String = ""
)
