/*
 * Numeric form field that adds maxValue and passes the rest to FieldModel, where
 * fieldContentDescription becomes the label and minValue and stepCount also serve as pid and
 * subPid.
 */
package app.form.section

import com.dordevan.dlp.data.repository.LogPageLabelProvider

class NumericFieldModel(
    itemId: Int = 0,
    minValue: Int,
    stepCount: Int = 0,
    description: String?,
    hint: LogPageLabelProvider?,
    enabled: Boolean,
    required: Boolean,
    fieldContentDescription: LogPageLabelProvider,
    val maxValue: Int,
) : FieldModel(
    itemId,
    minValue,
    stepCount,
    fieldContentDescription,
    description,
    hint,
    enabled,
    required,
)
