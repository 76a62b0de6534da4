/*
 * Shows a Compose screen for a failed health plan verification, with a header band, a bold heading
 * and two rounded cards: one explains support and holds a contact button, the other holds body
 * text. ComposableContent builds the tree from the private composables below, and Section and
 * CircleImage give both cards the same shape and icon layout. onViewCreated sets the activity
 * title and reads optional custom issue fields from the fragment arguments. The contact button
 * later passes those fields on when it closes the host activity and opens a Helpshift
 * conversation.
 */
package com.dordevan.healthplan

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.britezo.ovia.helpshift.HelpshiftHolderActivity

class HealthPlanVerificationFailedFragment : HealthPlanVerificationFailedFragmentBase()  {

    // Custom issue fields handed on to the Helpshift conversation
    private var customIssueFields : HashMap<*, *>? = null

    companion object {}

    /**
     * Returns a fixed screen name that stays the same whatever arguments the fragment gets.
     */
    override fun getScreenName(): String {
        return "HPEVerificationFailedFragment"
    }

    /**
     * The outer column scrolls vertically, so the header and both cards stay reachable when the
     * text is large or the screen is short. Only the inner column gets the 12dp side padding, so
     * the header band spans the full width.
     */
    @Composable
    override fun ComposableContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Header()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ThemeDimens.dp12),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The heading comes first, then the support card with 18dp below it, then the body
                // card with no extra spacing.
                HeadingText(Modifier.padding(vertical = ThemeDimens.dp18))
                Section(modifier = Modifier.padding(bottom = ThemeDimens.dp18)) {
                    SupportButtonContent()
                }
                Section(modifier = Modifier) {
                    BodyContent()
                }
            }
        }

    }

    /**
     * Meant to sit inside a Section Row, where fillMaxHeight takes a share of the card's height.
     * For a 150dp card, 0.65f gives a 97.5dp box, and the first aspectRatio makes it 97.5dp wide.
     * The 14dp start and 18dp top and bottom padding leave a 83.5 by 61.5dp area. The second
     * aspectRatio then picks a 61.5dp square inside it, so the background is drawn as a circle and
     * not an ellipse.
     */
    @Composable
    private fun CircleImage(@DrawableRes imageRes: Int) {
        val circleSize = 0.65f
        val verticalPadding = ThemeDimens.dp18
        val horizontalPadding = ThemeDimens.dp14
        Box(
            modifier = Modifier
                .fillMaxHeight(circleSize)
                .aspectRatio(1.0f)
                .padding(
                    start = horizontalPadding,
                    top = verticalPadding,
                    bottom = verticalPadding
                )
                .aspectRatio(1.0f)
                .background(
                    ThemeColors.color75,
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center
        ) {
            // The description is null, so accessibility services skip the icon and only the text
            // beside it is read.
            androidx.compose.foundation.Image(
                painter = painterResource(imageRes),
                contentDescription = null
            )
        }
    }

    /**
     * Emits two children into the Section Row: the icon, then a column that holds the support text
     * above the contact button.
     */
    @Composable
    private fun SupportButtonContent() {
        CircleImage(imageRes = DrawableIds.supportImage)
        Column(
            modifier = Modifier
                .padding(start = ThemeDimens.dp11),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(ThemeRefs.supportText),
                modifier = Modifier.padding(end = ThemeDimens.dp18),
                color = ThemeColors.color1,
                lineHeight = ThemeDimens.sp22
            )
            val buttonText = stringResource(ThemeRefs.contactSupportText)
            // Tapping the button closes the host activity and opens the support conversation.
            PrimaryButton(
                text = buttonText,
                onClick = {
                    openHelpshiftConversation()
                },
                contentPadding = PaddingValues(
                    horizontal = ThemeDimens.dp18,
                    vertical = ThemeDimens.dp9
                )
            )
        }
    }

    /**
     * Like SupportButtonContent, it emits the icon and text straight into the Section Row. The end
     * padding keeps the text off the card's rounded right edge.
     */
    @Composable
    private fun BodyContent() {
        CircleImage(imageRes = DrawableIds.bodyImage)
        Text(
            text = stringResource(ThemeRefs.bodyText),
            modifier = Modifier.padding(
                start = ThemeDimens.dp12,
                end = ThemeDimens.dp18
            ),
            color = ThemeColors.color1,
            lineHeight = ThemeDimens.sp18
        )
    }

    /**
     * finish() only asks the activity to close, so the intent below is still built from this
     * fragment's context. The fields read in onViewCreated go along unchanged, and they are passed
     * as null when no arguments were supplied or the stored value was not a HashMap.
     */
    private fun openHelpshiftConversation() {
        activity?.finish()
        val intent = HelpshiftHolderActivity.createIntent(
            requireContext(),
            "helpshift_conversation",
            customIssueFields as HashMap<String, Any>?,
        )
        startActivity(intent)
    }

    /**
     * Draws a thin 3dp strip in color9 above a color15 block that holds the title and subtitle.
     * Both texts are drawn in color75 on that block.
     */
    @Composable
    private fun Header() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ThemeDimens.dp3)
                    .background(ThemeColors.color9)
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ThemeColors.color15)
                    .padding(
                        start = ThemeDimens.dp18,
                        top = ThemeDimens.dp13,
                        end = ThemeDimens.dp23,
                        bottom = ThemeDimens.dp17
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Marked as a heading, so screen reader users can jump to the title.
                Text(
                    modifier = Modifier.semantics { heading()},
                    text = stringResource(ThemeRefs.headerTitleText),
                    style = TextStyle(
                        color = ThemeColors.color75,
                        fontSize = ThemeDimens.sp8,
                        fontFamily = AppTypography.fontFamily
                    )
                )
                Text(
                    modifier = Modifier.padding(
                        top = ThemeDimens.dp9
                    ),
                    text = stringResource(ThemeRefs.headerSubtitleText),
                    style = TextStyle(
                        color = ThemeColors.color75,
                        fontSize = ThemeDimens.subtitleTextSize,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppTypography.fontFamily
                    )
                )
            }
        }
    }

    /**
     * The caller's modifier comes before the heading semantics, so padding passed in from
     * ComposableContent is kept.
     */
    @Composable
    private fun HeadingText(modifier: Modifier = Modifier) {
        Text(
            modifier = modifier.semantics { heading() },
            text = stringResource(ThemeRefs.headingText),
            style = TextStyle(
                fontSize = ThemeDimens.sp9,
                color = ThemeColors.color15,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTypography.fontFamily,
                lineHeight = ThemeDimens.sp22
            )
        )
    }

    /**
     * Each card fills the width and sets its height from an aspect ratio of 2.4. A 360dp wide card
     * is therefore 150dp tall. Children are centred vertically, and clip runs before background so
     * the fill follows the 8dp rounded corners.
     */
    @Composable
    private fun Section(
        modifier: Modifier = Modifier,
        content: @Composable  () -> Unit
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .aspectRatio(2.4f)
                .clip(RoundedCornerShape(ThemeDimens.dp8))
                .background(ThemeColors.color9),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set on the host activity every time the view is created.
        requireActivity().setTitle(ThemeRefs.screenTitleText)
        // When there are no arguments, or the key is absent, the field stays null.
        customIssueFields = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getSerializable(
                    "custom_issue_fields",
                    HashMap::class.java
                )
            } else {
                // Older API levels only have the untyped call, so its result is safely cast, and
                // any value that is not a HashMap becomes null.
                @Suppress("DEPRECATION")
                args.getSerializable("custom_issue_fields") as? HashMap<*, *>
            }
        }
    }
}
