package app.mainbottombar

import navigation.MainRoute

/**
 * showIndicator defaults to false and contentDescription defaults to null.
 */
internal class MiniFabItem(
    val route: MainRoute,
    val titleId: Int,
    val iconId: Int,
    val showIndicator: Boolean = false,
    val contentDescription: String? = null,
    val analyticsTrackingCode: String
)
