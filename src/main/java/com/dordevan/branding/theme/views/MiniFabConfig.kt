package com.dordevan.branding.theme.views

/**
 * Holds the label's string id, the icon's drawable id and the click callback, all fixed at
 * construction.
 */
class MiniFabConfig(
    val titleRes: Int,
    val icon: Int,
    val onClick: () -> Unit
)
