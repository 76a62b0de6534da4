/*
 * Holds an in-progress postpartum bleeding and discharge entry as Compose state, on top of the
 * time kept by DefaultSectionUiModel. The entry has one choice each for amount, odor and clots,
 * plus a multi-select list of colors. Button selection and incoming MetaData values are routed by
 * their enum type to the matching field, and any other value goes to the base class. If the amount
 * is anything other than NONE, odor, clots and at least one color are also required; with NONE,
 * only time and amount are. Once canSubmit holds, completeIncompleteEntry packs the fields into
 * one MetaData map, records it and resets the form.
 */
package com.dordevan.dlp.data.model

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.dlp.data.model.DlpSection
import com.dordevan.dlp.data.repository.VaginalBleedingAmount
import com.dordevan.dlp.data.repository.VaginalBleedingColor
import com.dordevan.dlp.data.repository.VaginalClots
import com.dordevan.dlp.data.repository.VaginalOdor
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.data.utils.DateTimeFormatUtils
import com.squareup.phrase.Phrase
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class PostpartumBleedingAndDischargeSectionUiModel(
    sectionId: Int,
    sectionDetails: SectionDetails,
    components: List<DlpControl>,
    initialValues: List<MetaData>,
) : DefaultSectionUiModel(sectionId, sectionDetails, components, initialValues) {
    /**
     * The backing state objects stay private so that clear, reset and the MetaData handlers can
     * write them directly, while the delegated properties below expose them to the UI.
     */
    private val amountState = mutableStateOf<VaginalBleedingAmount?>(null)
    private val odorState = mutableStateOf<VaginalOdor?>(null)
    private val clotsState = mutableStateOf<VaginalClots?>(null)
    private var colors = mutableStateListOf<VaginalBleedingColor>()

    var amount by amountState
    var odor by odorState
    var clots by clotsState

    /**
     * Fails with the missing-fields error only when the entry is neither complete nor submittable;
     * otherwise the base class checks the date and time.
     */
    override fun validateTime(date: LocalDate, currentTime: LocalTime) =
        if (!isComplete() && !canSubmit) {
            timeState.setError(DlpSection.missingFieldsError)
            false
        } else {
            super.validateTime(date, currentTime)
        }

    override fun clear() {
        amountState.value = null
        odorState.value = null
        clotsState.value = null
        colors.clear()
    }

    /**
     * Unlike clear, this also moves the time to now, so the next entry starts at the current clock
     * time.
     */
    override fun resetIncompleteTime() {
        timeState.setTime(LocalTime.now())
        amountState.value = null
        odorState.value = null
        clotsState.value = null
        colors.clear()
    }

    override fun isButtonSelected(button: ButtonItem) = when (val value = button.entry.value) {
        is VaginalBleedingAmount -> amount == value
        is VaginalOdor -> odor == value
        is VaginalClots -> clots == value
        is VaginalBleedingColor -> colors.contains(value)
        else -> false
    }

    /**
     * This is also true for a null amount, so an unanswered amount still counts toward requiring
     * odor, clots and colors.
     */
    private val hasBleedingAmount: Boolean
        get() = amount != VaginalBleedingAmount.NONE

    /**
     * Example: with amount null and only odor picked, the first clause is false, but
     * hasBleedingAmount is true and odor is set, so the entry counts as incomplete. With amount
     * NONE and nothing else, the first clause alone makes it incomplete.
     */
    override fun hasIncompleteEntry(): Boolean =
        amount != null || (hasBleedingAmount && !(odor == null && clots == null && colors.isEmpty()))

    override val canSubmit
        get() = timeState.time != null && amount != null && (!hasBleedingAmount || (odor != null && clots != null && colors.isNotEmpty()))

    override fun createSummaryString(context: Context): String {
        // Returning early makes the non-null assertions below hold, since canSubmit ensures time
        // and amount are set, and also odor, clots and colors whenever hasBleedingAmount is true.
        if (!canSubmit) return ""
        val timeString = DateTimeFormatUtils.formatInstant(context, timeState.time!!, true)
        val attributes = mutableListOf<String>()
        attributes.add(context.getString(amount!!.text))
        if (hasBleedingAmount) {
            attributes.add(context.getString(odor!!.text))
            attributes.add(context.getString(clots!!.text))
            attributes.add(colors.toList().joinToString { context.getString(it.text) })
        }
        // Each attribute is lowercased and joined with semicolons after the time string; the
        // colors were already comma-joined into a single attribute.
        return "$timeString - ${attributes.joinToString("; ") { it.lowercase() }}"
    }

    /**
     * Call this only when canSubmit is true; otherwise the assertions on amount, odor, clots or
     * time throw.
     */
    override fun completeIncompleteEntry(userId: String?, entryDate: LocalDate): MetaData {
        // The map stores each enum's value. Odor, clots and color keys are added only for a
        // bleeding amount, with color stored as a list.
        val value = mutableMapOf<String, Any>("amount" to amount!!.value)
        if (hasBleedingAmount) {
            value["odor"] = odor!!.value
            value["clots"] = clots!!.value
            value["color"] = colors.map(VaginalBleedingColor::value)
        }
        val metaData = MetaData.create(
            594,
            value = value,
            date = entryDate.atTime(timeState.time!!).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
            sectionId = sectionId,
            userId = userId,
            isFromUser = true,
        )
        addOrReplace(metaData)
        resetIncompleteTime()
        return metaData
    }

    override fun getErrorText(context: Context): String {
        val res = timeState.titleRes
        return if (res == DlpSection.missingFieldsError) {
            // Each field label paired with whether that field is still empty
            val fields = mutableListOf<Pair<kotlin.Int, Boolean>>()
            // Example: with a bleeding amount, odor missing and no colors, the odor and color
            // pairs are true, so the field placeholder becomes those two lowercased labels joined
            // by a comma.
            fields.add(DlpSection.amountField to (amount?.value == null))
            if (hasBleedingAmount) {
                fields.add(DlpSection.odorField to (odor?.value == null))
                fields.add(DlpSection.clotsField to (clots?.value == null))
                fields.add(DlpSection.colorField to colors.toList().isEmpty())
            }
            Phrase.from(context, res)
                .put("field", fields.filter(Pair<kotlin.Int, Boolean>::second).joinToString(transform = { stringRes ->
                    context.getString(stringRes.first).lowercase()
                }))
                .format()
                .toString()
        } else {
            context.getString(res)
        }
    }

    /**
     * Single-choice fields are overwritten, while colors are appended without filtering out
     * duplicates.
     */
    override fun addOrReplace(metaData: MetaData) {
        when (val value = metaData.value) {
            is VaginalBleedingAmount -> amountState.value = value
            is VaginalOdor -> odorState.value = value
            is VaginalClots -> clotsState.value = value
            is VaginalBleedingColor -> colors.add(value)
            else -> super.addOrReplace(metaData)
        }
    }

    /**
     * A single-choice field is cleared only when the removed value matches the current one, so a
     * stale removal cannot wipe a newer choice; colors.remove drops one matching occurrence.
     */
    override fun removeValue(metaData: MetaData) {
        when (val value = metaData.value) {
            is VaginalBleedingAmount -> if (value == amount) {
                amountState.value = null
            }

            is VaginalOdor -> if (value == odor) {
                odorState.value = null
            }

            is VaginalClots -> if (value == clots) {
                clotsState.value = null
            }

            is VaginalBleedingColor -> colors.remove(value)
            else -> super.removeValue(metaData)
        }
    }
}
