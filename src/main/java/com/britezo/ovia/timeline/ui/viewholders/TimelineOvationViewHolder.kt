/*
 * Shows one timeline ovation card as a Compose tree hosted in a ComposeView, for use as a view
 * holder. create inflates the layout, and bind does the rest on each bind. bind first swaps a
 * GENERAL color category for the holder's own category, writing it into the model. It then
 * installs a view-level accessibility delegate and sets the Compose content: a rounded card with
 * an icon and a remote image, a centered title and subtitle, and optional body text. The title and
 * subtitle are hidden from Compose semantics and are spoken instead through the delegate, which is
 * built from the same two model strings.
 */
package com.britezo.ovia.timeline.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.accessibility.setHeading
import com.britezo.ovia.model.CardAction
import com.britezo.ovia.timeline.mvp.TimelineCardListener
import com.britezo.ovia.timeline.ui.TimelineColorCategory
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import resources.DrawableIds
import app.resources.LayoutIds
import resources.StringIds
import com.britezo.ovia.theme.AppTheme
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens

/**
 * The constructor is private, so instances come only from create. colorCategory is the fallback
 * that bind applies to models whose category is GENERAL.
 */
class TimelineOvationViewHolder private constructor(
    private val composeView: ComposeView,
    presenter: TimelineCardListener,
    private val colorCategory: TimelineColorCategory,
) : TimelineItemViewHolder(composeView, presenter) {

    companion object {
        fun create(
            parent: ViewGroup,
            presenter: TimelineCardListener,
            defaultColorCategory: TimelineColorCategory,
        ): TimelineOvationViewHolder {
            // attachToRoot is false because the caller adds the view later. The cast throws
            // ClassCastException if the layout's root is not a ComposeView.
            val view = (LayoutInflater.from(parent.context)
                .inflate(LayoutIds.view_timeline_ovation, parent, false) as ComposeView)
            return TimelineOvationViewHolder(
                view, presenter, defaultColorCategory,
            )
        }
    }

    @Composable
    private fun renderOvationImage(model: TimelineUiModel) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The icon is decorative (null contentDescription) and is pinned to the top-start
            // corner of the same Box that centers the image, so it overlaps the image area.
            Icon(
                painter = painterResource(id = DrawableIds.ic_ovation),
                tint = model.colorCategory.iconColor,
                modifier = Modifier
                    .padding(start = ThemeDimens.dp16, top = ThemeDimens.iconTopPadding)
                    .size(ThemeDimens.dp21)
                    .align(Alignment.TopStart),
                contentDescription = null
            )
            // The height is fixed at 150dp and ContentScale.FillHeight scales the image to that
            // height, so its width follows the aspect ratio. The description falls back to the
            // string resource when bodyUiModel or its imageContentDesc is null.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(model.bodyImageUrl)
                    .crossfade(false)
                    .build(),
                contentDescription = model.bodyUiModel?.imageContentDesc
                    ?: stringResource(StringIds.ovation_image_description),
                contentScale = ContentScale.FillHeight,
                modifier = Modifier
                    .padding(top = ThemeDimens.dp18, bottom = ThemeDimens.dp12)
                    .height(150.dp)
                    .align(Alignment.Center)
            )
        }
    }

    @Composable
    private fun renderOvation(model: TimelineUiModel) {
        Card(
            modifier = Modifier.padding(all = ThemeDimens.dp12),
            shape = RoundedCornerShape(ThemeDimens.dp42),
            colors = CardDefaults.cardColors(
                containerColor = model.colorCategory.backgroundColor
            ),
        ) {
            Column {
                // The column stacks its children top to bottom: image, title block, then the
                // optional body.
                renderOvationImage(model = model)
                renderTitleAndSubtitle(model = model)
                // The body text is shown only when bodyText is non-null.
                model.bodyText?.let {
                    Text(
                        it,
                        modifier = Modifier.padding(
                            start = ThemeDimens.dp12,
                            end = ThemeDimens.dp12,
                            bottom = ThemeDimens.dp18,
                        ),
                        style = BrandedTheme.typography.body,
                        lineHeight = ThemeDimens.bodyLineHeight,
                        color = model.colorCategory.textColor
                    )
                }
            }
        }
    }

    @Composable
    private fun renderTitleAndSubtitle(
        model: TimelineUiModel
    ) {
        // Clearing the semantics keeps these two Texts from also appearing as separate
        // accessibility nodes beside the contentDescription set in setupAccessibilityDelegate.
        Column(
            modifier = Modifier
                .padding(
                    start = ThemeDimens.dp12,
                    end = ThemeDimens.dp12,
                    bottom = ThemeDimens.titleBlockBottomPadding
                )
                .fillMaxWidth()
                // Title and subtitle are announced through the view's accessibility delegate
                .clearAndSetSemantics { },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title uses oldTypography while the subtitle and body use typography, so their
            // text styles come from different theme sets.
            Text(
                text = model.valueString,
                color = model.colorCategory.titleColor,
                style = BrandedTheme.oldTypography.bodyLarge.default
            )
            Text(
                text = model.dateShortLabel,
                color = model.colorCategory.subtitleColor,
                style = BrandedTheme.typography.caption2,
                modifier = Modifier.padding(top = ThemeDimens.subtitleTopPadding)
            )
        }
    }

    override fun bind(item: Any?) {
        super.bind(item)
        // A null item or one that is not a TimelineUiModel returns right after super.bind. The
        // delegate and content from the previous bind are then left in place.
        val model = item as? TimelineUiModel ?: return
        // The model is changed in place, so a later bind of the same model finds a non-GENERAL
        // category and skips this block. Footer items get the same category even though this card
        // does not draw them.
        if (model.colorCategory == TimelineColorCategory.GENERAL) {
            model.colorCategory = colorCategory
            for (contentItem in model.footerItems) {
                contentItem.colorCategory = colorCategory
            }
        }

        // Each bind installs a fresh delegate that captures the current model, so a recycled view
        // announces the item now bound rather than an earlier one.
        setupAccessibilityDelegate(model = model)
        composeView.setContent {
            AppTheme {
                renderOvation(model = model)
            }
        }
    }

    private fun setupAccessibilityDelegate(model: TimelineUiModel) {
        composeView.setHeading()
        composeView.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // joinToString uses ", " as its default separator. For example, valueString "12
                // ovations" and dateShortLabel "Yesterday" are read as "12 ovations, Yesterday".
                info.contentDescription = buildList {
                    add(model.valueString)
                    add(model.dateShortLabel)
                }.joinToString()
            }
        }
    }
}
