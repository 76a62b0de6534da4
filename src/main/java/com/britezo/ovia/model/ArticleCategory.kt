/*
 * Mutable holder for an article category with a fixed type plus title, image and lock state.
 */
package com.britezo.ovia.model

class ArticleCategory(val type: Int) {
    var title: String = ""
    var imageUrl: String? = null
    var imageResId: Int = -1
    var isLocked: Boolean = false

    override fun toString(): String {
        return "[$type; $title; $imageUrl;]"
    }
}
