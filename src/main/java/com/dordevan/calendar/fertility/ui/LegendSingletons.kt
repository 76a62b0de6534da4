/*
 * Holds two fixed legend contents as lambdas in an object, each emitted into a ColumnScope.
 */
package com.dordevan.calendar.fertility.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.dordevan.calendar.common.ui.LegendItem
import resources.Icons
import resources.Strings

internal object LegendSingletons {
    /**
     * Top and bottom items use LegendItem with paired icon and label resources, and
     * LegendMiddleItem sits between them.
     */
    val legendPrimaryContent: @Composable ColumnScope.() -> Unit = {
        LegendItem(
            icon = Icons.legendPrimaryTop,
            labelRes = Strings.legendPrimaryTop
        )
        LegendMiddleItem()
        LegendItem(
            icon = Icons.legendPrimaryBottom,
            labelRes = Strings.legendPrimaryBottom
        )
    }

    /**
     * Three LegendItems in top, middle, bottom order, each pairing the matching icon with its
     * label.
     */
    val legendSecondaryContent: @Composable ColumnScope.() -> Unit = {
        LegendItem(
            icon = Icons.legendSecondaryTop,
            labelRes = Strings.legendSecondaryTop
        )
        LegendItem(
            icon = Icons.legendSecondaryMiddle,
            labelRes = Strings.legendSecondaryMiddle
        )
        LegendItem(
            icon = Icons.legendSecondaryBottom,
            labelRes = Strings.legendSecondaryBottom
        )
    }
}
