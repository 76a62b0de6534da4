/*
 * Builds one vaginal bleeding entry from separate choices, an amount, an odor, a clots value and
 * any number of colors, all held in Compose state. Button metadata is routed by the type of its
 * value: applyMetaData selects, saveMetaData deselects and matches reports what is selected, while
 * other values go to the parent section. canSubmit decides when the choices make a full entry,
 * createMetaData packs them into one pid-594 map entry, and the label methods describe either the
 * finished entry or the fields still missing.
 */
package app.form.section

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.dlp.LogPageStyleIds
import com.dordevan.dlp.data.repository.VaginalBleedingAmount
import com.dordevan.dlp.data.repository.VaginalBleedingColor
import com.dordevan.dlp.data.repository.VaginalClots
import com.dordevan.dlp.data.repository.VaginalOdor
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.data.utils.DateTimeUtils
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import com.squareup.phrase.Phrase

class VaginalBleedingSection(
    id: Int,
    sectionDetails: SectionDetails,
    components: List<LogItem>,
    initialValues: List<MetaData>
) : MetaDataSection(id, sectionDetails, components, initialValues) {

    /**
     * Colors allow several choices; the list keeps them in the order they were applied and does
     * not skip duplicates.
     */
    private val colorsState = mutableStateListOf<VaginalBleedingColor>()

    var amount by mutableStateOf<VaginalBleedingAmount?>(null)

    var odor by mutableStateOf<VaginalOdor?>(null)

    var clots by mutableStateOf<VaginalClots?>(null)

    /**
     * Also true while amount is null, so odor, clots and color stay required until NONE is chosen.
     */
    private val hasBleedingAmount: Boolean
        get() {
            return amount != VaginalBleedingAmount.NONE
        }

    override fun applyMetaData(metaData: MetaData) {
        when (val data = metaData.value) {
            is VaginalBleedingAmount -> {
                amount = data
            }
            is VaginalOdor -> {
                odor = data
            }
            is VaginalClots -> {
                clots = data
            }
            is VaginalBleedingColor -> {
                // Each applied color is appended, while the single-value fields are replaced.
                colorsState.add(data)
            }
            else -> {
                super.applyMetaData(metaData)
            }
        }
    }

    override fun reset() {
        // Unlike clearEntries, reset also sets the entry time to now.
        timeState.keyValue = LocalTime.now()
        amount = null
        odor = null
        clots = null
        colorsState.clear()
    }

    override fun matches(button: ButtonModel): Boolean {
        return when (val data = button.metadata.value) {
            is VaginalBleedingAmount -> {
                amount == data
            }
            is VaginalOdor -> {
                odor == data
            }
            is VaginalClots -> {
                clots == data
            }
            is VaginalBleedingColor -> {
                colorsState.contains(data)
            }
            else -> false
        }
    }

    override fun clearEntries() {
        amount = null
        odor = null
        clots = null
        colorsState.clear()
    }

    /**
     * Call only when canSubmit is true, or the !! reads throw. With amount NONE the map holds
     * only "amount". The timestamp uses the "yyyy-MM-dd HH:mm:ss" pattern. The result is applied
     * and the fields are then reset.
     */
    override fun createMetaData(key: String?, date: LocalDate): MetaData {
        return MetaData.create(
            pid = 594,
            value = buildMap {
                put("amount", amount!!.value)
                if (hasBleedingAmount) {
                    put("odor", odor!!.value)
                    put("clots", clots!!.value)
                    put("color", colorsState.map { it.value })
                }
            },
            timestamp = LocalDateTime.of(date, timeState.keyValue).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
            sectionId = index,
            summaryString = key,
            timed = true
        ).also(::applyMetaData).also { reset() }
    }

    override fun saveMetaData(metaData: MetaData) {
        when (val data = metaData.value) {
            is VaginalBleedingAmount -> {
                // Deselects only when the button's value is the current one, so a different
                // selection is kept.
                if (data == amount) {
                    amount = null
                }
            }
            is VaginalOdor -> {
                if (data == odor) {
                    odor = null
                }
            }
            is VaginalClots -> {
                if (data == clots) {
                    clots = null
                }
            }
            is VaginalBleedingColor -> {
                // Removes one occurrence of the color.
                colorsState.remove(data)
            }
            else -> {
                super.saveMetaData(metaData)
            }
        }
    }

    override fun canSubmit(): Boolean {
        // Example: amount NONE with nothing else passes, but an amount other than NONE with odor
        // and clots and no color fails.
        return timeState.keyValue != null &&
            amount != null &&
            !(hasBleedingAmount && (odor == null || clots == null || colorsState.isEmpty()))
    }

    override fun validateUnsavedEntry(date: LocalDate, currentTime: LocalTime): Boolean {
        // Marks the time state with the missing-field label, which getLabel reads, only when the
        // section is neither complete nor ready to submit.
        if (!isComplete() && !canSubmit()) {
            timeState.positionValue = LogPageStyleIds.missingFieldLabel
            return false
        }
        return super.validateUnsavedEntry(date, currentTime)
    }

    override val isEditable: Boolean
        get() = amount != null || (hasBleedingAmount && (odor != null || clots != null || colorsState.isNotEmpty()))

    override fun formatTimeLabel(context: Context): String {
        return if (canSubmit()) {
            val time = timeState.keyValue
            val formattedTime = DateTimeUtils.formatLocalTime(context, time, true)
            // Example result: the time, a dash, then the amount, odor, clots and the comma-joined
            // colors, separated by semicolons and lowercased.
            val label = buildList {
                add(context.getString(amount!!.text))
                if (hasBleedingAmount) {
                    add(context.getString(odor!!.text))
                    add(context.getString(clots!!.text))
                    add(colorsState.joinToString { context.getString(it.text) })
                }
            }
            "$formattedTime - ${label.joinToString("; ") { it.lowercase() }}"
        } else {
            ""
        }
    }

    override fun getLabel(context: Context): String {
        val labelRes = timeState.positionValue
        return if (labelRes == LogPageStyleIds.missingFieldLabel) {
            // Fills the field placeholder with the lowercased labels of each missing choice,
            // separated by commas; with a null amount, odor, clots and color are listed too when
            // unset.
            val string = Phrase.from(context, labelRes)
                .put(
                    "field",
                    listOf(
                        LogPageStyleIds.amountLabel to (amount?.value == null),
                        LogPageStyleIds.odorLabel to (hasBleedingAmount && odor?.value == null),
                        LogPageStyleIds.clotsLabel to (hasBleedingAmount && clots?.value == null),
                        LogPageStyleIds.colorLabel to (hasBleedingAmount && colorsState.isEmpty()),
                    ).filter { it.second }.joinToString { context.getString(it.first).lowercase() }
                )
                .format()
                .toString()
            string
        } else {
            context.getString(labelRes)
        }
    }
}
