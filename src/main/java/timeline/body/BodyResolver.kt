package timeline.body

/**
 * Resolves the text a timeline card shows as its header category; TimelineUiModelBuilder uses the
 * text as given when no resolver is handed in.
 */
fun interface BodyResolver {
    fun resolve(text: String?): String?
}
