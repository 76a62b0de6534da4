package search.data

/**
 * Result of one provider-directory request: the parsed data, or the error's message.
 */
interface SearchCallback<T> {

    fun onSuccess(data: T)

    fun onError(errorMessage: String)
}
