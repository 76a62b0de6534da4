package app.medication

class MedicationEntry(
    val name: String,
    val detailsText: String,
    val frequency: Int,
    val startTime: Long,
    val dosesPerDay: Int?,
    val reminders: List<String>? = null,
    val isActive: Boolean,
    val medicationCategory: String = "",
)
