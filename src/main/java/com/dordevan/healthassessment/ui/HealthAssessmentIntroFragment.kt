/*
 * Shows the intro screen for a health assessment and, when the user taps to start, tells the view
 * model and swaps this fragment for the assessment fragment. The Compose layout shows an image, a
 * title and subtitle taken from a resource pair in the injected preferences, the buttons, and a
 * terms label. onViewCreated reads the retake flag from the fragment arguments, and
 * launchAssessment passes it to both the view model and the next fragment. Subclasses can override
 * IntroButtons and reuse IntroButton and launchAssessment, for example to pass a child id.
 */
package com.dordevan.healthassessment.ui

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.healthassessment.R
import com.dordevan.healthassessment.viewmodel.HealthAssessmentIntroViewModel
import com.britezo.ovia.application.AppPreferences
import javax.inject.Inject

open class HealthAssessmentIntroFragment : HealthAssessmentIntroFragmentBase() {
    @Inject
    lateinit var config: AppPreferences

    /**
     * Stays false unless onViewCreated finds a true "IsRetake" argument.
     */
    private var isRetake = false
    /**
     * Scoped to this fragment through viewModels(), so it outlives configuration changes together
     * with the fragment.
     */
    private val viewModel: HealthAssessmentIntroViewModel by viewModels()

    override fun getScreenName() = "HealthAssessmentIntro"

    @Composable
    override fun ComposableContent() = IntroScreen()

    @Composable
    protected fun IntroButton(text: String, paddingTop: Dp, onClick: () -> Unit) {
        PrimaryButton(
            text = text,
            modifier = Modifier.fillMaxWidth(0.5f).padding(vertical = paddingTop),
            colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.color54),
            textStyle = AppTypography.bodyStyle(),
            onClick = onClick
        )
    }

    @Composable
    protected open fun IntroButtons() {
        IntroButton(
            text = stringResource(id = R.string.hearttest_calendar_getstarted_button),
            paddingTop = ThemeDimens.dp16,
        ) {
            launchAssessment()
        }
    }

    @Composable
    private fun IntroScreen() = with(config) {
        // Title and subtitle string resources
        val pair = systemDatePair!!
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp12),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.miscicon_health_assessment_main),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Fit
            )
            Text(
                text = stringResource(id = pair.first!!),
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        start = ThemeDimens.dp16,
                        top = ThemeDimens.dp23,
                        end = ThemeDimens.dp16
                    ).semantics {
                        // Marks the title as a heading so screen readers can jump to it.
                        heading()
                    },
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                color = ThemeColors.color54,
                fontSize = ThemeDimens.sp11
            )
            Text(
                text = stringResource(id = pair.second!!),
                modifier = Modifier
                    .padding(
                        start = ThemeDimens.dp21,
                        top = ThemeDimens.dp12,
                        end = ThemeDimens.dp21,
                    ),
                textAlign = TextAlign.Center,
                style = BrandedTheme.oldTypography.bodyLarge.default
            )
            // Whatever an override emits is laid out here, between the subtitle and the terms
            // label.
            IntroButtons()
            Text(
                text = stringResource(id = R.string.hearttest_calendar_termsofservice_label),
                modifier = Modifier.padding(bottom = ThemeDimens.dp16),
                fontSize = ThemeDimens.sp2,
                fontStyle = FontStyle.Italic,
                lineHeight = ThemeDimens.sp17,
                textAlign = TextAlign.Center,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.title_takehearttest)
        // A missing key and null arguments both give false, through the getBoolean default and the
        // elvis fallback.
        isRetake = arguments?.getBoolean("IsRetake", false) ?: false
    }

    protected fun launchAssessment(childId: Int? = null) {
        // This runs before the transaction is built and uses the same isRetake value that goes to
        // the new fragment.
        viewModel.startAssessment(isRetake)
        requireActivity().supportFragmentManager.beginTransaction().apply {
            // The four animations are enter, exit, pop enter and pop exit, in that order.
            setCustomAnimations(
                R.anim.calendar_dot, R.anim.calendar_ring, R.anim.calendar_dot, R.anim.calendar_ring
            )
            // id is this fragment's container id, so the assessment fragment takes its place, and
            // the tag lets it be found later.
            replace(
                id,
                HealthAssessmentFragment.newInstance(isRetake, childId),
                "HealthAssessmentFragment"
            )
            // The transaction is not added to the back stack and runs asynchronously after commit.
            commit()
        }
    }

    companion object
}
