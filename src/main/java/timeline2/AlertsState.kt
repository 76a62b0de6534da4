/*
 * Holds mutable alert list state; reset() puts every field back to its -1 or false default.
 */
package timeline2

data class AlertsState(
    var updatedMode: Int = -1,
    var removePosition: Int = -1,
    var isUseRemoveAnimation: Boolean = false
)  {
    fun reset() {
        updatedMode = -1
        removePosition = -1
        isUseRemoveAnimation = false
    }
    companion object
}
