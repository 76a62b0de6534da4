/*
 * Renders one timeline card with Compose inside an item view holder whose root view is an inflated
 * ComposeView. create inflates that view and wraps it. bind casts the incoming data to
 * TimelineUiModel, installs a view-level accessibility delegate, then sets the Compose content.
 * BabyGrowingItem draws the optional header and, when present, BabyGrowingBody, which stacks
 * ImageAndCaption above optional body text. The header's own semantics are cleared, so screen
 * readers hear the card's title and subtitle through the delegate on the host view instead.
 */
package com.dordevan.pregnancy.ui.fragment.timeline

import app.accessibility.setHeading
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.regular
import com.britezo.ovia.timeline.mvp.TimelineCardListener
import com.britezo.ovia.timeline.ui.composable.TimelineCard
import com.britezo.ovia.timeline.ui.composable.TimelineHeader
import com.britezo.ovia.timeline.ui.viewholders.TimelineItemViewHolder
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.timeline.uimodel.parts.BodyUiModel
import app.resources.LayoutIds
import com.britezo.ovia.theme.AppTheme

/**
 * The constructor is private, so instances come only from create, which guarantees the root view
 * is a ComposeView.
 */
class BabyGrowingVH private constructor(
    private val view: ComposeView,
    itemPresenter: TimelineCardListener
) : TimelineItemViewHolder(view, itemPresenter) {

    /**
     * Draws the image with valueString as its caption, then model.text if it is non-null; without
     * text only the image and caption appear. orEmpty turns a null imageUrl into a String before
     * it is passed on.
     */
    @Composable
    private fun BabyGrowingBody(
        model: BodyUiModel,
        valueString: String
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ImageAndCaption(
                model.imageUrl.orEmpty(),
                valueString,
                BrandedTheme.colors.secondaryText,
            )
            model.text?.let {
                Text(
                    modifier = Modifier
                        .padding(
                            start = ThemeDimens.dp12,
                            top = ThemeDimens.textTopPadding,
                            end = ThemeDimens.dp12,
                            bottom = ThemeDimens.dp18

                        )
                        .fillMaxWidth(),
                    text = it,
                    fontWeight = FontWeight.Normal,
                    lineHeight = ThemeDimens.bodyLineHeight,
                    style = BrandedTheme.typography.body.regular()
                )
            }
        }
    }

    @Composable
    private fun BabyGrowingItem(model: TimelineUiModel) {
        TimelineCard {
            Column {
                model.headerUiModel?.let {
                    // Clearing the header's semantics keeps screen readers from reading it twice,
                    // because setupAccessibility already speaks the title and subtitle and marks
                    // the host view as a heading.
                    TimelineHeader(
                        model = it,
                        modifier = Modifier.clearAndSetSemantics {},
                    )
                }
                // The body is drawn only when bodyUiModel exists. Its caption comes from the outer
                // model's valueString, not from the body model.
                model.bodyUiModel?.let {
                    BabyGrowingBody(
                        model = it,
                        valueString = model.valueString,
                    )
                }

            }
        }
    }

    @Composable
    private fun ImageAndCaption(
        imageUrl: String,
        caption: String,
        color: Color
    ) {
        Column(
            modifier = Modifier
                .padding(
                    start = ThemeDimens.dp12,
                    top = ThemeDimens.imageTopPadding,
                    end = ThemeDimens.dp12
                )
                // Image and caption are read as a single node
                .semantics(mergeDescendants = true) {}
            ,
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp12),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The request is rebuilt on every recomposition. With crossfade off, the image
            // replaces the placeholder at once.
            val request = ImageRequest
                .Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(false)
                .build()
            // contentDescription is null because the caption in the merged node carries the
            // meaning. The loading Spacer matches the 200.dp image height, so the card keeps its
            // size while the image loads.
            SubcomposeAsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier
                    .height(200.dp),
                contentScale = ContentScale.Crop,
                loading = {
                    Spacer(
                        modifier = Modifier
                            .height(200.dp)
                    )
                }
            )
            Text(
                text = caption,
                color = color,
                style = BrandedTheme.typography.title2
            )
        }
    }

    /**
     * The delegate captures this model, so each bind installs a new delegate that describes the
     * current item. Its description joins title and subtitle with the default ", " separator, for
     * example "Week 12" and "Size" become "Week 12, Size".
     */
    private fun setupAccessibility(model: TimelineUiModel) {
        view.setHeading()
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.contentDescription = listOf(
                    model.title,
                    model.subtitle
                ).joinToString()
            }
        }
    }

    /**
     * super.bind runs before the cast. Data that isn't a TimelineUiModel returns early and leaves
     * the previous content and delegate in place.
     */
    override fun bind(data: Any?) {
        super.bind(data)
        val model = data as? TimelineUiModel ?: return
        setupAccessibility(model)
        view.setContent {
            AppTheme {
                BabyGrowingItem(model)
            }
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            itemPresenter: TimelineCardListener
        ): BabyGrowingVH {
            // The parent is passed so layout params resolve, but attachToRoot is false. The cast
            // throws if the layout root isn't a ComposeView.
            val view = LayoutInflater
                .from(parent.context)
                .inflate(LayoutIds.composeView, parent, false) as ComposeView

            return BabyGrowingVH(view, itemPresenter)
        }
    }
}
