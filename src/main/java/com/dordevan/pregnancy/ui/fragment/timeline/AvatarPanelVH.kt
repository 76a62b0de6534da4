/*
 * Binds the timeline header row from a TimelineHeader. The row has an avatar plus one of three
 * modes: an empty state, a postpartum panel, or a pregnancy header with trimester, a weeks/days
 * count and extended items. bind casts the item and hands it to bindHeader. That method sets up
 * the avatar first, then picks the mode by shouldShowEmpty, then isPostpartum. Each mode inflates
 * its ViewStub on first use, fills its views, and hides the other two panels so only its own
 * shows. Clicks go to the one AvatarPanelListener through small private handlers. extendedGroup is
 * the only mutable state, and it stays null until a pregnancy bind inflates the extended header.
 */
package com.dordevan.pregnancy.ui.fragment.timeline

import accessibility.AccessibilityHelper
import common.BaseViewHolder
import common.DimenUtils
import compat.DrawableLoader
import config.AppConfigHolder
import country.CountryCheck
import header.HeaderItemBinder
import res.Drawables
import res.Ids
import res.Plurals
import res.Strings
import com.squareup.phrase.Phrase
import trimester.TrimesterFormatter

import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible

import coil.Coil
import coil.request.ImageRequest

import com.google.android.material.button.MaterialButton
import com.dordevan.pregnancy.model.TimelineHeader
import com.dordevan.pregnancy.ui.fragment.BabySizeFragment
import com.britezo.ovia.data.utils.DateTimeFormatUtils
import com.britezo.ovia.ui.view.CircularImageView

import java.time.LocalDateTime

class AvatarPanelVH(
    itemView: View,
    private val listener: AvatarPanelListener,
) : BaseViewHolder(itemView) {

    /**
     * Any item that is not a TimelineHeader makes the cast throw ClassCastException.
     */
    override fun bind(data: Any) {
        bindHeader(data as TimelineHeader)
    }

    private fun onPrimaryClick(view: View) {
        listener.onPostpartumActionClicked()
    }

    private fun onSecondaryClick(view: View) {
        listener.onSecondaryActionClicked()
    }

    /**
     * These lookups run once, when the holder is built. The two stub-backed views are whatever
     * held those ids at that moment, and later binds toggle their visibility directly.
     */
    private val avatarView = itemView.findViewById<CircularImageView>(Ids.avatar_image)
    private val trimesterText = itemView.findViewById<TextView>(Ids.trimester_text)
    private val weeksText = itemView.findViewById<TextView>(Ids.weeks_text)
    private val placeholderView = itemView.findViewById<View>(Ids.postpartum_stub)
    private val emptyStateView = itemView.findViewById<View>(Ids.empty_state_stub)
    /**
     * This is assigned only in the pregnancy branch, so the ?. calls in the other branches skip it
     * until a pregnancy header has been bound.
     */
    private var extendedGroup: Group? = null

    fun bindHeader(data: TimelineHeader) {
        // The avatar is handled the same way in all three modes, before the mode is chosen.
        avatarView.apply {
            if (data.avatar.isNotEmpty()) {
                val activityContext = context
                // Coil loads the image asynchronously into this view, so the image may appear
                // after bind returns.
                Coil.imageLoader(activityContext)
                    .enqueue(
                        ImageRequest.Builder(activityContext).data(data.avatar).target(this).build()
                    )
                contentDescription = context.getString(Strings.avatar_content_description)
                AccessibilityHelper.setClickLabel(this, context.getString(Strings.avatar_click_label))

                setOnClickListener {
                    onAvatarClick(it)
                }
            } else {
                contentDescription = context.getString(Strings.add_avatar_content_description)
                AccessibilityHelper.setClickLabel(this, context.getString(Strings.add_avatar_click_label))

                // When there is no avatar URL, a local placeholder drawable is shown and nothing
                // is loaded.
                setImageDrawable(
                    DimenUtils.getDrawable(
                        context,
                        Drawables.avatar_placeholder
                    )
                )
                setOnClickListener {
                    onAddAvatarClick(it)
                }
            }
            // The avatar click is routed by onAvatarPressed, which rechecks data.avatar when
            // tapped to choose between adding and opening the avatar.
            setOnClickListener {
                onAvatarPressed(data, it)
            }
        }

        // shouldShowEmpty is checked before isPostpartum. If both are true, the empty state wins.
        if (data.isPostpartum || data.shouldShowEmpty) {
            val emptyViewId = if (data.shouldShowEmpty) Ids.empty_state_stub else Ids.postpartum_stub
            val stub = itemView.findViewById<ViewStub>(emptyViewId)
            // The first bind inflates the stub and uses its root. On later binds the stub id no
            // longer resolves, so findViewById returns null and the children are looked up from
            // itemView instead.
            val view = stub?.inflate() ?: itemView
            if (data.shouldShowEmpty) {
                // In a restricted country, both the primary button and the illustration are
                // hidden. The secondary button stays visible.
                val excludeUsCountries = CountryCheck.isRestrictedCountry(
                    AppConfigHolder.getInstance().getConfig().userCountryCode
                )
                view.findViewById<MaterialButton>(Ids.empty_state_primary_button).apply {
                    isVisible = !excludeUsCountries
                    setOnClickListener {
                        onEmptyPrimaryClick(it)
                    }
                }
                view.findViewById<Button>(Ids.empty_state_secondary_button).setOnClickListener {
                    onEmptySecondaryClick(it)
                }

                view.findViewById<ImageView>(Ids.empty_state_image).isVisible = !excludeUsCountries

                emptyStateView.isVisible = true
                placeholderView.isVisible = false
                extendedGroup?.isVisible = false

                // INVISIBLE rather than GONE keeps the space of the two header texts, so the
                // header layout does not shift.
                trimesterText.visibility = View.INVISIBLE
                weeksText.visibility = View.INVISIBLE
            } else {
                trimesterText.text = itemView.resources.getString(Strings.postpartum_header_title)
                trimesterText.contentDescription = itemView.resources.getString(Strings.postpartum_header_title)

                // The elapsed time is measured from birth to the moment of binding. It is not
                // refreshed while the row stays on screen. The pattern holds two number-and-unit
                // pairs.
                var timeBetween =
                    DateTimeFormatUtils.formatTimeBetween(
                        data.babyBirthDate,
                        LocalDateTime.now(),
                        "%d %s, %d %s",
                        weeksText.resources
                    )
                weeksText.text = timeBetween
                // Phrase fills the {time} key in the string resource. The spoken description
                // reuses the same text that is displayed.
                weeksText.contentDescription =
                    Phrase.from(itemView.resources, Strings.time_since_birth_content_description)
                        .put("time", timeBetween)
                        .format().toString()

                view.findViewById<TextView>(Ids.postpartum_title_text).text =
                    itemView.resources.getString(Strings.postpartum_info_title)

                view.findViewById<MaterialButton>(Ids.postpartum_primary_button).apply {
                    text = context.getString(Strings.postpartum_primary_button_text)
                    setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        DrawableLoader.getDrawable(context, Drawables.postpartum_button_icon),
                        null,
                        null
                    )
                }.setOnClickListener {
                    onPrimaryClick(it)
                }

                view.findViewById<Button>(Ids.postpartum_secondary_button).setOnClickListener {
                    onSecondaryClick(it)
                }
                (view.findViewById<LinearLayout>(Ids.postpartum_info_container)).also {
                    // Screen readers reach the info container after the avatar, whatever the
                    // layout order.
                    it.setAccessibilityTraversalAfter(avatarView.id)
                }.apply {
                    contentDescription = context.getString(Strings.postpartum_info_content_description)
                    AccessibilityHelper.setClickLabel(
                        this,
                        itemView.resources.getString(Strings.postpartum_info_click_label)
                    )
                }

                // The postpartum panel and its header texts are forced visible, because an earlier
                // empty-state bind may have hidden or made them invisible.
                view.isVisible = true
                placeholderView.isVisible = true
                emptyStateView.isVisible = false
                extendedGroup?.isVisible = false

                trimesterText.isVisible = true
                weeksText.isVisible = true
            }
        } else {
            // The displayed trimester text and the spoken text come from separate formatter calls,
            // so the description can differ from what is on screen.
            trimesterText.text = TrimesterFormatter.getDisplayText(data.trimester, trimesterText.context)
            trimesterText.contentDescription = Phrase.from(
                trimesterText.context, Strings.trimester_content_description
            ).put("trimester", TrimesterFormatter.getSpokenText(data.trimester, trimesterText.context))
                .format().toString()

            // The quantity both picks the plural form and fills the number. For example, weeks = 1
            // selects the singular form, and weeks = 12 selects the plural form showing 12.
            val weeksString =
                itemView.resources.getQuantityString(Plurals.weeks, data.weeks, data.weeks)

            // The days part is dropped when days is 0, so an exact week reads as weeks only.
            if (data.days != 0) {
                val days = itemView.resources.getQuantityString(Plurals.days, data.days, data.days)

                weeksText.text = String.format("%s, %s", weeksString, days)
                weeksText.contentDescription = Phrase.from(
                    weeksText.context, Strings.weeks_and_days_content_description
                ).put("weeks", weeksString)
                    .put("days", days).format().toString()
            } else {
                weeksText.text = String.format("%s", weeksString)
                weeksText.contentDescription = Phrase.from(
                    weeksText.context, Strings.weeks_content_description
                )
                    .put("weeks", weeksString)
                    .format().toString()
            }

            // This follows the same inflate-once pattern as the other stubs. On the first bind the
            // search is scoped to the inflated container; afterwards it falls back to itemView.
            val stub = itemView.findViewById<ViewStub>(Ids.extended_header_stub)
            val view = if (stub != null) {
                stub.inflate().findViewById<View>(Ids.extended_header_container)
            } else {
                itemView
            }

            // Keeping the group lets the empty and postpartum branches hide the whole extended
            // header on later binds.
            extendedGroup = view.findViewById(Ids.extended_header_group)

            val chevron = view.findViewById<ImageView>(Ids.chevron_image)

            // Each item is matched by subtype. Subtypes 2063 and 2057 pick an ImageView whose
            // picture is loaded from item.imageUrl. Subtypes 2059 and 2062 pick a layout handed to
            // HeaderItemBinder. Any other subtype yields null and is skipped.
            d@ for (item in data.extendedHeaderItems) {
                var hasToBeloaded = false
                // Image items are loaded below; layout items are bound by HeaderItemBinder.
                val imageView = when (item.subtype) {
                    2063 -> {
                        hasToBeloaded = true
                        // The chevron's description reuses the weeks text built above.
                        chevron.also {
                            it.contentDescription = Phrase.from(
                                itemView.resources,
                                Strings.chevron_content_description
                            ).put("weeks", weeksString)
                                .format().toString()
                        }
                    }

                    2057 -> {
                        view.findViewById<ImageView>(Ids.baby_size_image)
                            .also {
                                hasToBeloaded = true
                                // The item's title is used as the spoken size in the image
                                // description.
                                it.contentDescription = Phrase.from(
                                    itemView.resources,
                                    Strings.baby_size_content_description
                                )
                                    .put("baby_size", item.title)
                                    .format().toString()
                            }

                    }

                    2059 -> {
                        view.findViewById<ConstraintLayout>(Ids.baby_info_layout)
                            .also {
                                // Below week 8 there is no size entry, so fixed text is used. From
                                // week 8 on, the index is weeks minus 8: week 8 reads entry 0 and
                                // week 12 reads entry 4. data.weeks - 8 must stay within the array
                                // size.
                                it.contentDescription = if (data.weeks < 8) {
                                    itemView.resources.getString(Strings.baby_info_early_content_description)
                                } else {
                                    Phrase.from(itemView.resources, Strings.baby_info_content_description)
                                        .put(
                                            "size_percent",
                                            BabySizeFragment.sizePercentages[data.weeks - 8].toInt()
                                        )
                                        .format().toString()
                                }
                            }.also {
                                val growth = view.findViewById<ImageView>(Ids.baby_info_growth_image)
                                val informational =
                                    view.findViewById<ImageView>(Ids.baby_info_informational_image)

                                // The layout, both icons, the subtype and the week go to
                                // HeaderItemBinder, together with a callback that reports this
                                // subtype to the listener.
                                HeaderItemBinder.bind(
                                    it,
                                    growth,
                                    informational,
                                    item.subtype,
                                    data.weeks,
                                    { listener.onExtendedHeaderItemClicked(item.subtype) }
                                )
                            }
                    }

                    2062 -> {
                        view.findViewById<ConstraintLayout>(Ids.checkup_tips_layout)
                            .also {
                                // This uses the same rule as the subtype 2059 branch: fixed text
                                // below week 8, otherwise sizePercentages[weeks - 8].
                                it.contentDescription = if (data.weeks < 8) {
                                    itemView.resources.getString(Strings.checkup_tips_early_content_description)
                                } else {
                                    Phrase.from(itemView.resources, Strings.checkup_tips_content_description)
                                        .put(
                                            "size_percent",
                                            BabySizeFragment.sizePercentages[data.weeks - 8].toInt(),
                                        )
                                        .format().toString()
                                }
                            }.also {
                                val growth = view.findViewById<ImageView>(Ids.checkup_tips_growth_image)
                                val informational =
                                    view.findViewById<ImageView>(Ids.checkup_tips_informational_image)

                                HeaderItemBinder.bind(
                                    it,
                                    growth,
                                    informational,
                                    item.subtype,
                                    data.weeks,
                                    { listener.onExtendedHeaderItemClicked(item.subtype) }
                                )
                            }
                    }

                    else -> null
                }

                // imageView is typed as a View because the branches return different view types.
                // The ImageView cast is reached only when hasToBeloaded is true, and only the
                // image branches set it.
                imageView?.apply {
                    if (hasToBeloaded) {
                        val target = this as ImageView
                        val loader = Coil.imageLoader(target.context)
                        val request = ImageRequest.Builder(target.context)
                            .data(item.imageUrl)
                            .target(target)
                        // A click listener is attached only to loaded image items. The layout
                        // items get their click callback through HeaderItemBinder.
                        setOnClickListener { view ->
                            onExtendedItemClick(item.subtype, view)
                        }
                        loader.enqueue(request.build())
                    }
                }
            }

            // Showing the extended group and hiding both stub panels undoes whatever an earlier
            // empty or postpartum bind left visible.
            extendedGroup?.isVisible = true
            placeholderView.isVisible = false
            emptyStateView.isVisible = false

            trimesterText.isVisible = true
            weeksText.isVisible = true
        }
    }

    private fun onAvatarClick(view: View) {
        listener.onAvatarClicked()
    }

    private fun onAddAvatarClick(view: View) {
        listener.onAddAvatarClicked()
    }

    /**
     * The decision is made from the header captured at bind time, so it matches the avatar state
     * the row was bound with.
     */
    private fun onAvatarPressed(data: TimelineHeader, view: View) {
        if (data.avatar.isEmpty()) {
            listener.onAddAvatarClicked()
        } else {
            listener.onAvatarClicked()
        }
    }

    /**
     * This reports only the subtype to the listener. The clicked view is not used.
     */
    private fun onExtendedItemClick(subtype: Int, view: View) {
        listener.onExtendedHeaderItemClicked(subtype)
    }

    private fun onEmptyPrimaryClick(view: View) {
        listener.onEmptyStateActionClicked()
    }

    /**
     * The empty state's secondary button and the postpartum secondary button both report the same
     * listener event.
     */
    private fun onEmptySecondaryClick(view: View) {
        listener.onSecondaryActionClicked()
    }
}
