/*
 * Holds the delivery part of the birth form as ViewItem fields with empty, null or -1 starting
 * values, plus a list of complications.
 */
package app.birth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.britezo.ovia.viewmodel.ViewItem

class DeliveryDetails(
    val location: ViewItem<Any?> = ViewItem(null),
    val state: ViewItem<Any?> = ViewItem(null, false),
    val outsideUS: ViewItem<Boolean> = ViewItem(false, false),
    val providerType: ViewItem<Any?> = ViewItem(null),
    val providerName: ViewItem<String> = ViewItem(""),
    val dayAdmitted: ViewItem<String> = ViewItem(""),
    val dayDischarged: ViewItem<String> = ViewItem(""),
    val durationHours: ViewItem<Int> = ViewItem(-1),
    val durationMinutes: ViewItem<Int> = ViewItem(-1),
    val epidural: ViewItem<Any?> = ViewItem(null),
    val weight: ViewItem<Int> = ViewItem(-1),
    val birthStory: ViewItem<String> = ViewItem(""),

    var complications: List<Any> = listOf()
) {
    /**
     * This is a plain field, not Compose state like selectedText below or
     * BabyDetails.selectedIndex, so changing it alone does not trigger recomposition.
     */
    var selectedIndex = -1

    var selectedText by mutableStateOf("")
}
