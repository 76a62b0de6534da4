/*
 * Builds the birth report's lazy list in this order: an error summary, the birth date, pregnancy
 * info, one details item per baby, the delivery details and a submit button. Edits made in any
 * item are forwarded to BirthReportFragment, which applies updates, adds and removes babies, and
 * submits through its view model. After a baby is added or removed, focus is steered by
 * shouldFocus and focusOnIndex, which the fragment shares.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import kotlinx.coroutines.CoroutineScope
import resources.StringRes

/**
 * As a Function1 on LazyListScope it can be passed wherever LazyColumn content is expected. The
 * fields are the screen state the items read and hand back to the fragment.
 */
private class BirthReportContentItems(
    private val model: BirthReportModel,
    private val errorSummaryFocusRequested: MutableState<Boolean>,
    private val errorSummaryVisibleState: MutableTransitionState<Boolean>,
    private val summaryErrors: MutableState<List<String>>,
    private val fragment: BirthReportFragment,
    private val shouldFocus: MutableState<Boolean>,
    private val focusOnIndex: MutableIntState,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        lazyColumn: LazyListScope
    ) {
        // The items are declared in a local lambda, which the last line of invoke applies to the
        // given scope.
        val addItems = { it: LazyListScope ->
            it.item {
                renderErrorSummary(
                    model = model,
                    errorSummaryFocusRequested = errorSummaryFocusRequested,
                    errorSummaryVisibleState = errorSummaryVisibleState,
                    summaryErrors = summaryErrors
                )
            }
            it.item {
                renderBirthDate(fragment)
            }
            it.item {
                pregnantInfo()
            }

            it.itemsIndexed(model.getBabies()) { index, baby ->
                baby.setSelectedIndex(index + 1)

                // Selected indexes are 1-based, so with three babies the item at list index 2 gets
                // 3 and is the last.
                val isLast = baby.getSelectedIndex() == model.getBabies().size

                // Only the item at focusOnIndex shares the screen's focus state
                val shouldFocusMutable = if ((baby.getSelectedIndex() + 1) == focusOnIndex.intValue) {
                    // For example, the second baby (selected index 2) takes the shared state when
                    // focusOnIndex is 3. Every other baby gets its own remembered state, which
                    // starts false.
                    shouldFocus
                } else {
                    remember { mutableStateOf(false) }
                }

                // Each callback passes this baby to the fragment. Removal also receives isLast,
                // the coroutine scope, the list state and both focus states.
                babyDetails(
                    model = model,
                    babyModel = baby,
                    updateFates = {
                        fragment.updateFates(baby, it)
                    },
                    updateNicus = {
                        fragment.updateNicus(baby, it)
                    },
                    onWeightChanged = {
                        fragment.updateWeight(baby, it)
                    },
                    removeBaby = {
                        fragment.removeBaby(isLast = isLast, coroutineScope = coroutineScope, baby = baby, listState = listState, shouldFocus = shouldFocus, focusOnIndex = focusOnIndex)
                    },
                    addBaby = {
                        fragment.addBabyUsingDate(coroutineScope, model, listState, shouldFocus, focusOnIndex)
                    },
                    isMultipleBirth = model.isMultipleBirth(),
                    // Another baby can be added from the last item while fewer than four are listed
                    allowAdBaby = isLast && baby.getSelectedIndex() < 4,
                    shouldFocus = shouldFocusMutable.value,
                    shouldFocusOnChanged = {
                        shouldFocusMutable.value = false
                    }
                )
            }
            it.item {
                // Delivery edits go to the fragment. The complication selector is opened with -1
                // and the current delivery complications.
                DeliveryDetails(
                    deliveryDetails = model.getDeliveryDetails(),
                    isOutsideDeliveryHospital = model.isOutsideUs(),
                    updateMethod = {
                        fragment.updateMethod(it)
                    },
                    updateComplications = {
                        fragment.updatePregnancyType(it)
                    },
                    updateComplicationList = {
                        fragment.updateComplications(it)
                    },
                    onStartDateTimeChanged = {
                        fragment.updateStartDate(it)
                    },
                    updateEndDate = {
                        fragment.updateEndDate(it)
                    },
                    updateDeliveryLocation = {
                        fragment.updateDeliveryLocation(it)
                    },
                    onComplicationSelectorClicked = {
                        fragment.launchComplicationsOf(-1, model.getDeliveryDetails().getComplications())
                    }
                )
            }
            it.item {
                PrimaryButton(
                    text = stringResource(StringRes.submitButtonText),
                    modifier = Modifier
                        .padding(horizontal = ThemeDimens.horizontalPadding, vertical = ThemeDimens.verticalPadding)
                        .fillMaxWidth()
                ) {
                    // Submitting calls the view model directly; no check is made in this item.
                    fragment.viewModelOf.submit()
                }
            }
        }
        addItems(lazyColumn)
    }
}
