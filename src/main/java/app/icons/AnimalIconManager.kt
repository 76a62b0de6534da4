package app.icons

import androidx.annotation.DrawableRes

/**
 * Looks nickname icons up by their server key.
 */
class AnimalIconManager(private val icons: Array<AnimalIcon>) {

    /**
     * The drawable of the icon with this key; an unknown or missing key gets the first icon.
     */
    @DrawableRes
    fun findIcon(key: String?): Int =
        (icons.firstOrNull { it.key == key } ?: icons.first()).drawableRes
}
