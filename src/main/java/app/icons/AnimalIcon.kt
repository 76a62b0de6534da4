package app.icons

import androidx.annotation.DrawableRes

/**
 * One community nickname icon: the key the server names it by, its icon-font code and its
 * drawable.
 */
class AnimalIcon(
    val key: String,
    val code: Int,
    @DrawableRes val drawableRes: Int,
)
