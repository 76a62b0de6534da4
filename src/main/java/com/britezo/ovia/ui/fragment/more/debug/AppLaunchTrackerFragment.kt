/*
 * Lets a debug user view and overwrite the stored app launch count and see how it lines up against
 * three in-app review periods. The count is read from AppPreferences into a Compose state when the
 * view is created and edited through a numeric text field. It is written back through
 * updateAppLaunches either by the Save button, which also finishes the activity, or by the
 * back-press callback registered in onAttach. Every edit recomposes the screen, so the status row
 * and the period rows recolour as the user types, which means the state must be assigned before
 * the composable first reads it.
 */
package com.britezo.ovia.ui.fragment.more.debug

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.timeline.datasource.InAppReviewPeriods
import dagger.hilt.android.AndroidEntryPoint
import com.squareup.phrase.Phrase
import javax.inject.Inject
import kotlin.ranges.IntRange
import resources.StringRes

@AndroidEntryPoint
internal class AppLaunchTrackerFragment : Hilt_AppLaunchTrackerFragment() {

    @Inject
    lateinit var config : AppPreferences

    @Inject
    lateinit var reviewPeriods : InAppReviewPeriods

    /**
     * Lateinit, so reading it before onViewCreated assigns it throws; null means the field is
     * empty or holds text that is not a valid Int.
     */
    private lateinit var launchesCount: MutableState<Int?>

    /**
     * Starts enabled, so while the fragment is started a back press first persists whatever count
     * is currently typed.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            saveLaunchesCount()
            // Disabling before re-dispatching stops the dispatcher from routing the same back
            // press to this callback again, which would loop instead of leaving the screen.
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun getScreenName(): String = "AppLaunchTrackerFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tied to this fragment's lifecycle, so it is active only while the fragment is started
        // and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(StringRes.app_launch_tracker)
        // A fresh state is created each time the view is created, so any unsaved edit is replaced
        // by the stored count.
        launchesCount = mutableStateOf(config.getAppLaunchCount())
    }

    @Composable
    override fun ComposableContent() {
        AppLaunchesScreen()
    }

    @Composable
    private fun AppLaunchesScreen() {
        Column(
            modifier = Modifier.padding(ThemeDimens.dp14)
        ) {
            // toIntOrNull yields null for empty, non-numeric or out-of-Int-range text such as
            // "12a" or "3000000000". The field then shows an empty string, so such input is
            // dropped rather than kept on screen.
            PrimaryTextField(
                value = launchesCount.value?.toString() ?: "",
                placeholder = stringResource(StringRes.app_launch_tracker),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                onValueChange = { launchesCount.value = it.toIntOrNull() }
            )
            Text(
                text = stringResource(StringRes.launch_count_description),
                modifier = Modifier.padding(vertical = ThemeDimens.dp9)
            )
            Text(
                text = stringResource(StringRes.review_period_status),
                modifier = Modifier
                    .background(
                        when {
                            // IntRange.contains accepts a nullable Int and returns false for null,
                            // so an empty field falls through to color80, while a count inside any
                            // of the three periods gives color73.
                            reviewPeriods.firstPeriod.contains(launchesCount.value) -> ThemeColors.color73
                            reviewPeriods.secondPeriod.contains(launchesCount.value) -> ThemeColors.color73
                            reviewPeriods.thirdPeriod.contains(launchesCount.value) -> ThemeColors.color73
                            else -> ThemeColors.color80
                        }
                    ),
                fontWeight = FontWeight.Bold
            )

            // Period ranges. Launches within respective range zones
            Text(
                text = Phrase.from(requireContext(), StringRes.first_period_range)
                    .put("min", reviewPeriods.firstPeriod.first)
                    .put("max", reviewPeriods.firstPeriod.last)
                    .format()
                    .toString(),
                modifier = Modifier.background(rangeColor(reviewPeriods.firstPeriod)),
                fontWeight = FontWeight.Bold
            )
            Text(
                text = Phrase.from(requireContext(), StringRes.second_period_range)
                    .put("min", reviewPeriods.secondPeriod.first)
                    .put("max", reviewPeriods.secondPeriod.last)
                    .format()
                    .toString(),
                modifier = Modifier.background(rangeColor(reviewPeriods.secondPeriod)),
                fontWeight = FontWeight.Bold
            )
            Text(
                text = Phrase.from(requireContext(), StringRes.third_period_range)
                    .put("min", reviewPeriods.thirdPeriod.first)
                    .put("max", reviewPeriods.thirdPeriod.last)
                    .format()
                    .toString(),
                modifier = Modifier.background(rangeColor(reviewPeriods.thirdPeriod)),
                fontWeight = FontWeight.Bold
            )

            // The 0 and 300 bounds are only shown as text; the field itself accepts any Int.
            Text(
                text = Phrase.from(requireContext(), StringRes.launch_count_range)
                    .put("min", 0)
                    .put("max", 300)
                    .format()
                    .toString(),
                modifier = Modifier.padding(vertical = ThemeDimens.dp9),
            )

            Text(
                text = stringResource(StringRes.tracker_description),
                modifier = Modifier.padding(bottom = ThemeDimens.dp9)
            )

            Text(text = stringResource(StringRes.tracker_instructions))
            // Saves and then finishes the whole activity, so the back callback plays no part on
            // this path.
            PrimaryButton(
                text = stringResource(StringRes.save),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(ThemeDimens.dp9, ThemeDimens.dp50),
                onClick = {
                    saveLaunchesCount()
                    activity?.finish()
                }
            )
        }
    }

    /**
     * Inverse of the status colouring: a period's row is color80 when the count lies inside it and
     * color73 otherwise. For example, with a first period of 1..5 and a count of 3, only that row
     * turns color80. The null check leaves every row color73 when the field is empty.
     */
    private fun rangeColor(periodRange: IntRange) =
        when {
            launchesCount.value != null && periodRange.contains(launchesCount.value) -> ThemeColors.color80
            else -> ThemeColors.color73
        }

    /**
     * An empty or invalid field is stored as 0, so leaving the screen with a cleared field resets
     * the count.
     */
    private fun saveLaunchesCount() {
        config.updateAppLaunches(launchesCount.value ?: 0)
    }

    companion object
}
