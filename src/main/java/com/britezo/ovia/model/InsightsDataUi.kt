/*
 * Wraps the UI question list with a collapsed flag and category lookups, each of which rescans the
 * whole list.
 */
package com.britezo.ovia.model

class InsightsDataUi(val insightsUiList: List<InsightQuestionUi>){
    var isCollapsed: Boolean = true
    val categories: List<String>
        get() = insightsUiList.map { it.categoryText }.distinct()

    fun getCategoriesForId(id: Int): List<InsightQuestionUi> {
        return insightsUiList.filter { it.categoryId == id }
    }

    fun getIdFromName(categoryName: String): Int {
        // Throws NoSuchElementException if no question has this category name.
        return insightsUiList.first { it.categoryText == categoryName }.categoryId
    }

}
