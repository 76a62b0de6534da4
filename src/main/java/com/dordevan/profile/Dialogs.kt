/*
 * Three Compose dialogs for the profile screens, each driven by a caller-owned visibility flag
 * that the caller clears through resetDialogState. The two AlertDialog-based dialogs log a display
 * event once when they appear. Confirming opens a fragment through BaseFragmentHolderActivity,
 * then resets state and logs an event. Dismissing resets state, runs the optional onCancel and
 * logs a cancel event. GoalManagementInfoDialog only shows formatted text and resets state on
 * dismiss.
 */
package com.dordevan.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import app.analytics.Analytics
import com.dordevan.branding.theme.views.dialogs.BrandedDialog
import com.dordevan.branding.theme.buildContentWithBoldText
import com.dordevan.branding.theme.views.AlertDialog
import com.britezo.fertility.ui.fragments.profile.mycycle.MyCycleFragment
import com.dordevan.profile.fertility.postpartum.PostpartumInfoFragment
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.squareup.phrase.Phrase

/**
 * Chooses the mode label, message and three analytics event names from the goal. Any goal other
 * than the three listed returns before composing anything, so no dialog appears. Confirming opens
 * MyCycleFragment with goal.value.
 */
@Composable
fun CollectCycleInfoDialog(
    goal: FertilityGoal,
    resetDialogState: () -> Unit,
    onCancel: (() -> Unit)? = null,
    addDetails: Boolean = false
) {
    // These five vals have no initializer, so Kotlin requires every when branch that falls through
    // to assign each one exactly once. A new goal branch must set all five or the code will not
    // compile.
    val modeRes: Int
    val messageRes: Int
    val displayEvent: String
    val addDetailsEvent: String
    val cancelledEvent: String

    when (goal) {
        FertilityGoal.TRYING_TO_CONCEIVE -> {
            modeRes = ProfileEditStrings.modeTryingToConceive
            messageRes = ProfileEditStrings.messageTryingToConceive
            displayEvent = "X@ModalDisplayed"
            addDetailsEvent = "X@ModalAddDetails"
            cancelledEvent = "X@ModalCancelled"
        }

        FertilityGoal.MANAGING_MENOPAUSE -> {
            modeRes = ProfileEditStrings.modeManagingMenopause
            messageRes = ProfileEditStrings.messageManagingMenopause
            displayEvent = "AOTModalDisplayed"
            addDetailsEvent = "AOTModalAddDetails"
            cancelledEvent = "AOTModalCancelled"
        }

        FertilityGoal.TRACKING_MY_CYCLE -> {
            modeRes = ProfileEditStrings.modeTrackingMyCycle
            messageRes = ProfileEditStrings.messageTrackingMyCycle
            displayEvent = "@trkModalDisplayed"
            addDetailsEvent = "@trkModalAddDetails"
            cancelledEvent = "@trkModalCancelled"
        }

        // Other goals have no cycle info dialog
        else -> return
    }

    // Keyed on Unit, this runs once when the dialog enters composition and not on recomposition,
    // so the display event is logged once per showing.
    LaunchedEffect(Unit) {
        Analytics.logEvent(displayEvent)
    }

    // Read here during composition because the onConfirm lambda runs later, outside composition,
    // where LocalContext.current cannot be read.
    val context = LocalContext.current

    // putOptional fills the mode placeholder if the title template contains it and does not throw
    // if it is absent, unlike put.
    AlertDialog(
        heading = Phrase.from(LocalResources.current, ProfileEditStrings.collectCycleInfoTitle)
            .putOptional("mode", stringResource(modeRes))
            .format()
            .toString(),
        title = stringResource(messageRes),
        confirmText = stringResource(ProfileEditStrings.addDetails),
        dismissText = stringResource(ProfileEditStrings.cancel),
        onConfirm = {
            BaseFragmentHolderActivity.launchWithArguments(
                context,
                "MyCycleFragment",
                MyCycleFragment.createArgs(goal.value)
            )
            resetDialogState()
            Analytics.logEvent(addDetailsEvent)
        },
        onDismiss = {
            resetDialogState()
            onCancel?.invoke()
            Analytics.logEvent(cancelledEvent)
        }
    )
}

/**
 * Has no analytics and no confirm action, only a dismiss that clears the caller's state.
 */
@Composable
fun GoalManagementInfoDialog(resetDialogState: () -> Unit) {
    val boldTmc = stringResource(ProfileEditStrings.boldTmc)
    val boldTtc = stringResource(ProfileEditStrings.boldTtc)
    val boldTmp = stringResource(ProfileEditStrings.boldTmp)
    val boldPp = stringResource(ProfileEditStrings.boldPp)
    val boldMm = stringResource(ProfileEditStrings.boldMm)
    // Phrase's put throws if a key is missing from the template, and format throws if a
    // placeholder is left unfilled, so these keys must match the string resource exactly.
    val content = Phrase
        .from(LocalContext.current, ProfileEditStrings.goalManagementDescription)
        .put("bold_tmc", boldTmc)
        .put("bold_ttc", boldTtc)
        .put("bold_tmp", boldTmp)
        .put("bold_pp", boldPp)
        .put("bold_mm", boldMm)
        .format()
        .toString()
    // The same five strings placed into the template are passed again as the texts to bold, so
    // changing one list without the other leaves text unbolded.
    BrandedDialog(
        title = stringResource(ProfileEditStrings.goalManagementTitle),
        message = buildContentWithBoldText(
            content,
            arrayOf(
                boldTmc,
                boldTtc,
                boldTmp,
                boldPp,
                boldMm
            )
        ),
        onDismiss = resetDialogState,
    )
}

/**
 * Works like CollectCycleInfoDialog but with fixed texts and events. The addDetails flag is
 * forwarded to PostpartumInfoFragment.createArguments together with true.
 */
@Composable
fun PostpartumInfoDialog(
    resetDialogState: () -> Unit,
    onCancel: (() -> Unit)? = null,
    addDetails: Boolean = false
) {
    LaunchedEffect(Unit) {
        Analytics.logEvent("PPModalDisplayed")
    }
    // Captured for the onConfirm lambda, which cannot read composition locals.
    val context = LocalContext.current
    AlertDialog(
        heading = stringResource(ProfileEditStrings.postpartumInfoTitle),
        title = stringResource(ProfileEditStrings.postpartumInfoMessage),
        confirmText = stringResource(ProfileEditStrings.addDetails),
        dismissText = stringResource(ProfileEditStrings.cancel),
        onConfirm = {
            BaseFragmentHolderActivity.launchWithArguments(
                context,
                "PostpartumInfoFragment",
                PostpartumInfoFragment.createArguments(true, addDetails)
            )
            resetDialogState()
            Analytics.logEvent("PPModalAddDetails")
        },
        onDismiss = {
            resetDialogState()
            onCancel?.invoke()
            Analytics.logEvent("PPModalCancelled")
        }
    )
}
