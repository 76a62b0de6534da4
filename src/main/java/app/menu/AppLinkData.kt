/*
 * Holds one app link's icon and text resource ids, package name and path.
 */
package app.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class AppLinkData(
    @DrawableRes val icon: Int,
    @StringRes val text: Int,
    val packageName: String,
    val appsFlyerPath: String
)
