package com.dordevan.branding.theme.views

/**
 * Holds two Int ids and the click callback, all fixed at construction.
 */
class MiniFabConfig(
    val iconRes: Int,
    val titleRes: Int,
    val onMiniFabClick: () -> Unit
)
