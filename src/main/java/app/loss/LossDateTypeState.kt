/*
 * Holds the date-of-loss and loss-type view items, defaulting to an empty string and -1.
 */
package app.loss

import app.ids.InputFieldConstants
import com.britezo.ovia.viewmodel.ViewItem

class LossDateTypeState(
    val dateOfLoss: ViewItem<String> = ViewItem(keyValue = "", positionValue = InputFieldConstants.dateOfLossError),
    val typeOfLoss: ViewItem<Int> = ViewItem(keyValue = -1)
)
