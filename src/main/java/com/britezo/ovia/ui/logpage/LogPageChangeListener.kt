package com.britezo.ovia.ui.logpage

import java.util.Calendar

/**
 * A screen that reloads when logged data of a day changes; MainActivity hands it the changed date.
 */
interface LogPageChangeListener {
    fun onLogDataChanged(changesDate: Calendar)
}
