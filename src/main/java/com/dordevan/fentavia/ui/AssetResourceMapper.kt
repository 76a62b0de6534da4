package com.dordevan.fentavia.ui

import androidx.annotation.DrawableRes
import com.dordevan.fentavia.R

/**
 * The artwork the current-method screen shows beside a field.
 */
enum class Assets {
    BC_LEAF_FEMALE
}

/**
 * Gives the vector drawable that draws each asset.
 */
object AssetResourceMapper {
    @DrawableRes
    fun mapAssetToVector(asset: Assets): Int = when (asset) {
        Assets.BC_LEAF_FEMALE -> R.drawable.bc_leaf_female
    }
}
