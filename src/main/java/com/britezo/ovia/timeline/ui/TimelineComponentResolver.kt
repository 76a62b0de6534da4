package com.britezo.ovia.timeline.ui

import android.content.Context
import android.content.res.Resources

/**
 * Looks up UI components by id. An unknown id gives empty text, an empty label and counts as
 * visible.
 */
class TimelineComponentResolver(
    context: Context,
    private val uiComponents: Map<Int?, TimelineMessageItem>
) {
    private val resources: Resources = context.resources

    /**
     * @param componentId id of component
     * @return component text, or an empty string if there is none
     */
    fun getComponentText(componentId: Int) =
        uiComponents[componentId]?.textSource?.get(resources) ?: ""

    /**
     * @param componentId id of component
     * @return component label, or an empty string if there is none
     */
    fun getComponentLabel(componentId: Int): String {
        val idRes = uiComponents[componentId]?.stringResId ?: return ""
        // -1 marks a component with no label. Passing it to getString would throw
        // Resources.NotFoundException.
        return if (idRes == -1) "" else resources.getString(idRes)
    }

    /**
     * @param componentId id of component
     * @return whether the component is visible; true for unknown components
     */
    fun isComponentVisible(componentId: Int) =
        uiComponents[componentId]?.isVisible ?: true
}
