package app.mainbottombar

import navigation.MainRoute

/**
 * isEnabled defaults to false and argument defaults to null.
 */
private class MiniFabItem(
    val route: MainRoute,
    val labelRes: Int,
    val iconRes: Int,
    val isEnabled: Boolean = false,
    val argument: String? = null,
    val analyticEvent: String
)
