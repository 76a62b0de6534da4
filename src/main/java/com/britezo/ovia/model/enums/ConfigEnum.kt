package com.britezo.ovia.model.enums

import android.content.Context

/**
 * Something which has a resource id which can be presented to users to configure something.
 *
 *
 * This interface differs from [SpinnerValue] in that this class uses resource ids, and thus
 * should be translated to whatever locale the user is currently using.
 */
interface ConfigEnum : SpinnerValue {

    /**
     * @return The resource id to present to the user when presenting this selection
     */
    val stringResId: Int

    /**
     * The label is read from the string resource, so it follows the user's current locale.
     */
    override fun getLabel(context: Context): String {
        return context.getString(stringResId)
    }

    /**
     * Returns null unless an implementor overrides it.
     */
    fun getContentDescription(context: Context): String? {
        return null
    }
}
