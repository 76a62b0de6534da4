package com.dordevan.logperiod.viewmodel

import logperiod.ui.LogPeriodUiModel

/**
 * The loaded period calendar; a new instance is published after each change so the screen redraws.
 */
data class LoadedState(val model: LogPeriodUiModel)
