package selection

/**
 * The enabled flag of one daily-log section as it was loaded, kept to tell which sections the user
 * turned on or off before saving.
 */
data class SectionSelection(val id: Int, val enabled: Boolean)
