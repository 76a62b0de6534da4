/*
 * Gives each health-plan enrollment picture a name. Each value is an Int drawable resource id,
 * fixed when the object is first used.
 */
package com.dordevan.healthplan

/**
 * Pictures of the health-plan enrollment screens, by name.
 */
object DrawableIds {
    val bodyImage = R.drawable.health_plan_body_image
    val congratulationsImage = R.drawable.health_plan_congratulations
    val crownIcon = R.drawable.health_plan_crown_icon
    val landingIllustration = R.drawable.health_plan_landing_illustration
    val stageIcon = R.drawable.health_plan_stage_icon
    val supportImage = R.drawable.health_plan_support_image
}
