package formatting

import java.util.Locale

/**
 * A basal temperature as shown beside the chart: two decimals in the device locale; no value gives
 * an empty text.
 */
fun Float?.asTemperatureText(): String =
    this?.let { String.format(Locale.getDefault(), "%.2f", it) }.orEmpty()
