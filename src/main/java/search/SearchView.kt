package search

/**
 * The provider search screen: a results list under a search field.
 */
interface SearchView : ResultsView {

    val searchInput: String

    fun clearSearchInput()

    fun setClearButtonVisible(isVisible: Boolean)
}
