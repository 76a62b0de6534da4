package com.dordevan.reportloss.viewmodel

import app.loss.LossDateSelection
import app.loss.LossDateTypeState
import app.loss.LossFormState
import com.britezo.ovia.viewmodel.ViewModelState

/**
 * Fertility report-loss form on screen.
 */
class FormViewState(val model: LossFormState) : ViewModelState

/**
 * The loss was saved on the [date] shown (long style); the finish screen comes next.
 */
class FinishViewState(val date: String) : ViewModelState

/**
 * Fertility finish-loss calendar on screen, with the period days chosen so far.
 */
class LossDateContent(val selection: LossDateSelection) : ViewModelState

/**
 * Saving the period days failed; the calendar stays on screen with the same selection.
 */
class LossDateError(val selection: LossDateSelection) : ViewModelState

/**
 * Pregnancy report-loss form on screen.
 */
class ShowLossFormState(val form: LossDateTypeState) : ViewModelState

/**
 * The pregnancy loss was saved on the [date] shown (long style); the finish screen comes next.
 */
class NavigateToFinishState(val date: String) : ViewModelState
