package app.icons

import androidx.annotation.DrawableRes

/**
 * Looks nickname icons up by their server key.
 */
class AnimalIconManager(private val icons: Array<AnimalIcon>) {

    /**
     * The drawable of the icon with this key, or, for a single character, of the icon whose
     * icon-font code it is; an unknown or missing key gets the first icon.
     */
    @DrawableRes
    fun findIcon(key: String?): Int =
        (icons.firstOrNull { it.key == key || (key?.length == 1 && it.code == key[0].code) }
            ?: icons.first()).drawableRes
}
