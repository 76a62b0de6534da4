package app.medication

import androidx.compose.ui.graphics.Color
import com.dordevan.lookuptools.data.caching.NutrientDetails

class MedicationEntry(
    val name: String,
    val detailsText: String,
    val frequency: Int,
    val startTime: Color,
    val dosesPerDay: Int?,
    val reminders: List<NutrientDetails>? = null,
    val isActive: Boolean,
    val medicationCategory: String = "",
)
