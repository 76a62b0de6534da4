/*
 * Enumerates the six birth-control options, giving each a label string resource id, an icon
 * drawable id, an event string and the BirthControlScreen it leads to.
 */
package com.dordevan.fentavia.model.enums

import app.navigation.composables.BirthControlScreen
import resources.DrawableIds
import resources.StringIds

/**
 * itemName and icon are resource ids rather than text or images, so callers must resolve them
 * through resources before showing them.
 */
enum class BirthControlItem(
    val itemName: Int,
    val icon: Int,
    val logEvent: String,
    val destination: BirthControlScreen
) {
    PILL(
        StringIds.pillLabel,
        DrawableIds.pillIcon,
        "CxnPiXT",
        BirthControlScreen.TypeOfPill
    ),
    PATCH(
        StringIds.patchLabel,
        DrawableIds.patchIcon,
        "CxnPaXT",
        BirthControlScreen.PatchDetails
    ),
    RING(
        StringIds.ringLabel,
        DrawableIds.ringIcon,
        "CxnRXT",
        BirthControlScreen.Ring
    ),
    SHOT(
        StringIds.shotLabel,
        DrawableIds.shotIcon,
        "CxnSXT",
        BirthControlScreen.Shot
    ),
    IMPLANT(
        StringIds.implantLabel,
        DrawableIds.implantIcon,
        "CxnImXT",
        BirthControlScreen.Implant
    ),
    /**
     * IUD is the only option whose destination is a list screen rather than a single screen.
     */
    IUD(
        StringIds.iudLabel,
        DrawableIds.iudIcon,
        "CxnIUXT",
        BirthControlScreen.IudList
    )
}
