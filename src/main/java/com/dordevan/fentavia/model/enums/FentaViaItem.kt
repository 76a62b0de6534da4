package com.dordevan.fentavia.model.enums

import app.navigation.composables.FentaViaScreen
import resources.DrawableIds
import resources.StringIds

/**
 * One entry per birth control type, pairing its label and icon resources with a logEvent key and
 * the FentaViaScreen it leads to. IUD leads to a list screen, not a single details screen.
 */
enum class FentaViaItem(
    val itemName: Int,
    val icon: Int,
    val logEvent: String,
    val destination: FentaViaScreen
) {
    PILL(
        StringIds.pillLabel,
        DrawableIds.pillIcon,
        "CxnPiXT",
        FentaViaScreen.TypeOfPill
    ),
    PATCH(
        StringIds.patchLabel,
        DrawableIds.patchIcon,
        "CxnPaXT",
        FentaViaScreen.PatchDetails
    ),
    RING(
        StringIds.ringLabel,
        DrawableIds.ringIcon,
        "CxnRXT",
        FentaViaScreen.Ring
    ),
    SHOT(
        StringIds.shotLabel,
        DrawableIds.shotIcon,
        "CxnSXT",
        FentaViaScreen.Shot
    ),
    IMPLANT(
        StringIds.implantLabel,
        DrawableIds.implantIcon,
        "CxnImXT",
        FentaViaScreen.Implant
    ),
    IUD(
        StringIds.iudLabel,
        DrawableIds.iudIcon,
        "CxnIUXT",
        FentaViaScreen.IudList
    )
}
