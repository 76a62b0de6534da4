package com.dordevan.healthplan

/**
 * Pictures of the health-plan landing carousel, one a page.
 */
object HealthPlanImages {
    val landingCarouselFirst = R.drawable.health_plan_carousel_first
    val landingCarouselSecond = R.drawable.health_plan_carousel_second
    val landingCarouselThird = R.drawable.health_plan_carousel_third
    val landingCarouselFourth = R.drawable.health_plan_carousel_fourth
}
