package com.dordevan.weightchart

/**
 * What a successful load of the chart screen carries.
 */
sealed class ContentType {
    data class InitialLoad(val data: WeightChartData) : ContentType()
}
