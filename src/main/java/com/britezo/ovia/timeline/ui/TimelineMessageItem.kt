package com.britezo.ovia.timeline.ui

import com.britezo.ovia.utils.IconCodeProvider

/**
 * @param stringResId int for component label resource id
 * @param textSource string for component content
 * @param visible whether the component is visible
 */
class TimelineMessageItem (
    val stringResId: Int,
    val textSource: IconCodeProvider?,
    private val visible: Boolean = true
) {
    /**
     * Exposes the constructor flag, which defaults to true when not given.
     */
    val isVisible: Boolean
        get() = visible

    companion object

}
