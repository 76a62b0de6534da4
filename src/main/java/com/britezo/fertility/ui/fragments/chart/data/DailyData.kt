/*
 * Holds the details shown for one chart day as Compose state, so writing any field recomposes its
 * readers; the nullable fields start null, while temperature starts at -1.
 */
package com.britezo.fertility.ui.fragments.chart.data

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.britezo.fertility.model.enums.CervicalFluid
import com.britezo.fertility.model.enums.Intercourse
import com.britezo.ovia.data.model.enums.Period

class DailyData {
    var noteText by mutableStateOf("")
    var dayLabel by mutableStateOf("")
    var temperature by mutableFloatStateOf(-1f)
    var basalTemperature by mutableStateOf<Float?>(null)
    var cervicalFluid by mutableStateOf<CervicalFluid?>(null)
    var period by mutableStateOf<Period?>(null)
    var intercourse by mutableStateOf<Intercourse?>(null)
}
