/*
 * Carries the chart view state published after the first successful fetch.
 */
package com.britezo.fertility.ui.fragments.chart.viewmodel

import com.britezo.fertility.ui.fragments.chart.data.ChartViewState
import com.britezo.ovia.viewmodel.ViewModelState

data class InitialLoad(val value: ChartViewState) : ViewModelState
