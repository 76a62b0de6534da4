/*
 * Binds the pregnancy timeline header row, choosing one of three layouts on each call: an empty
 * state, a postpartum card, or the pregnancy view with trimester, week count and extended images.
 * bind casts the generic item to TimelineHeader and passes it to bindHeader. bindHeader fills the
 * avatar first, then the chosen branch's views, and finally sets every section's visibility, so a
 * recycled holder never keeps an earlier branch's layout. Each lazily built section is inflated
 * from a ViewStub on the first bind and afterwards looked up directly in itemView. Every click
 * goes through a small private helper that forwards to the TimelineActionCallbacks passed in at
 * construction.
 */
package com.dordevan.pregnancy.ui.fragment.timeline

import app.accessibility.ViewAccessibilityUtils.setAccessibilityLabel
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import coil.load
import com.google.android.material.button.MaterialButton
import com.dordevan.pregnancy.model.TimelineHeader
import com.dordevan.pregnancy.ui.fragment.BabySizeDialogFragment
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.ui.view.CircularImageView
import app.ui.overlay.ImageOverlayHelper.bindOverlay
import country.CountryCheck
import com.dordevan.pregnancy.R.string as ChartIds
import app.weightchart.resources.DrawableIds
import app.weightchart.resources.IdRes
import app.weightchart.resources.PluralIds
import com.squareup.phrase.Phrase
import app.trimester.formatTrimesterLabel
import app.trimester.getTrimesterDescription
import app.ui.AnimatedViewHolder
import app.ui.ViewUtils.getDrawable
import java.time.LocalDateTime

class HeaderViewHolder(
    itemView: View,
    private val callbacks: TimelineActionCallbacks
) : AnimatedViewHolder(itemView) {
	/**
	 * Filter group inside the inflated pregnancy header. It stays null until the pregnancy branch
	 * has run once, so hiding it in the other branches does nothing before then.
	 */
	private var extendedGroup: Group? = null
	private val avatarView: CircularImageView = itemView.findViewById(IdRes.avatar)
	private val trimesterView: TextView = itemView.findViewById(IdRes.trimester)
	private val weeksView: TextView = itemView.findViewById(IdRes.weeks)
	/**
	 * Resolved once at construction. If that view is the postpartum ViewStub, later visibility
	 * changes go through the stub to the card it inflated.
	 */
	private var placeholderView: View = itemView.findViewById(IdRes.placeholder)
	private val emptyStateView: View = itemView.findViewById(IdRes.placeholderEmpty)
	/**
	 * Any item type other than TimelineHeader fails the cast with a ClassCastException.
	 */
	override fun bind(data: Any) {
		bindHeader((data as TimelineHeader))
	}

	fun bindHeader(data: TimelineHeader) {
		avatarView.also {
			// An empty avatar string selects the add-picture state: a placeholder drawable,
			// add-picture accessibility text and the secondary tap callback. A non-empty string is
			// loaded by Coil and uses the primary callback.
			if (data.avatar.isNotEmpty()) {
				it.load(data.avatar)
				it.contentDescription = it.context.getString(ChartIds.main_photo_content_description)
				val string = it.context.getString(ChartIds.main_photo_action)
				setAccessibilityLabel(it, string)
				it.setOnClickListener { onAvatarClick(this, it) }
			} else {
				it.contentDescription = it.context.getString(ChartIds.add_profile_picture_text)
				val string = it.context.getString(ChartIds.add_profile_picture_action)
				setAccessibilityLabel(it, string)
				it.setImageDrawable(getDrawable(it.context, DrawableIds.ic_avatar_placeholder))
				it.setOnClickListener { onAddAvatarClick(this, it) }
			}
		}
		// This listener is set after the block above, so it is the one that stays. It picks the
		// callback from the bound data.avatar by the same empty or non-empty rule.
		avatarView.setOnClickListener { view: View ->
			if (data.avatar.isEmpty()) {
				callbacks.onMainPhotoSecondaryTapped()
			} else {
				callbacks.onMainPhotoPrimaryTapped()
			}
		}
		// shouldShowEmpty takes precedence over postpartum, so a header that is both shows only
		// the empty state.
		if (data.isPostpartum() || data.shouldShowEmpty) {
			if (data.shouldShowEmpty) {
				// On the first bind the stub is still in the tree and gets inflated. Afterwards
				// findViewById returns null, and the already inflated views are searched through
				// itemView.
				val viewStub = itemView.findViewById<ViewStub?>(IdRes.placeholderEmpty)
				(viewStub?.inflate() ?: itemView).apply {
					val country = OviaApplication.getInstance().settings.userCountryCode
					// In a restricted country the start button and calendar icon are removed with
					// GONE, while the log button stays visible in every case.
					val isRestricted = CountryCheck.isRestrictedCountry(country)
					val startButton = findViewById<MaterialButton>(IdRes.start_btn)
					startButton.visibility = if (isRestricted) View.GONE else View.VISIBLE
					startButton.setOnClickListener { view: View -> onEmptyPrimaryClick(this@HeaderViewHolder, view) }
					val logButton = findViewById<Button>(IdRes.log_btn)
					logButton.setOnClickListener { view: View -> onEmptySecondaryClick(this@HeaderViewHolder, view) }

					val calendarIcon = findViewById<ImageView>(IdRes.calendar_icon)
					calendarIcon.visibility = if (isRestricted) View.GONE else View.VISIBLE
				}
				// The empty state hides the trimester and weeks text with INVISIBLE rather than
				// GONE, so they still take up their space in the layout.
				emptyStateView.visibility = View.VISIBLE
				placeholderView.visibility = View.GONE
				extendedGroup?.visibility = View.GONE
				trimesterView.visibility = View.INVISIBLE
				weeksView.visibility = View.INVISIBLE
			} else {
				trimesterView.also {
					it.text = itemView.resources.getString(ChartIds.postpartum_title)
					it.contentDescription = itemView.resources.getString(ChartIds.postpartum_title)
				}
				// Elapsed time from the baby's birth date to today, both passed as LocalDate
				// values with the given two-pair format pattern.
				val elapsedTime = DateTimeUtils.formatDuration(
					weeksView.resources,
					data.babyBirthDate?.toLocalDate(),
					LocalDateTime.now().toLocalDate(),
					"%d %s, %d %s",
					false
				)
				weeksView.also {
					it.text = elapsedTime
					// The spoken description wraps the same elapsed-time text in the
					// postpartum_time template.
					it.contentDescription =
						Phrase.from(itemView.resources, ChartIds.postpartum_time_content_description)
							.put("time", elapsedTime)
							.format().toString()
				}
				val viewStub = itemView.findViewById<ViewStub?>(IdRes.placeholder)
				(viewStub?.inflate() ?: itemView).apply {
					findViewById<TextView>(IdRes.postpartum_text).text =
						itemView.resources.getString(ChartIds.postpartum_card_text)
					val startButton = findViewById<MaterialButton>(IdRes.postpartum_btn)
					startButton.text = startButton.context.getString(ChartIds.postpartum_button_text)
					val closeDrawable = getDrawable(
						startButton.context,
						DrawableIds.ic_postpartum_action
					)
					startButton.setCompoundDrawablesWithIntrinsicBounds(null, closeDrawable, null, null)
					startButton.setOnClickListener { view: View -> onStartClick(this@HeaderViewHolder, view) }
					val calendarButton = findViewById<Button>(IdRes.calendar_btn)
					calendarButton.setOnClickListener { view: View -> onSecondaryClick(this@HeaderViewHolder, view) }
					val linearLayout = findViewById<LinearLayout>(IdRes.postpartumLayout)
					// Makes screen readers reach the postpartum card after the avatar.
					linearLayout.accessibilityTraversalAfter = avatarView.id
					val description = linearLayout.context.getString(ChartIds.postpartum_card_content_description)
					linearLayout.contentDescription = description
					val liveBornDescription = itemView.resources.getString(ChartIds.postpartum_card_action)
					setAccessibilityLabel(linearLayout, liveBornDescription)
					// The stub passes this on to the inflated card on every bind.
					placeholderView.visibility = View.VISIBLE
				}
				extendedGroup?.visibility = View.GONE
				emptyStateView.visibility = View.GONE
				trimesterView.visibility = View.VISIBLE
				weeksView.visibility = View.VISIBLE
			}
		} else {
			trimesterView.also {
				it.text = formatTrimesterLabel(data.trimester, it.context)
				val string =
					Phrase.from(it.context, ChartIds.trimester_content_description)
						.put("trimester", getTrimesterDescription(data.trimester, it.context))
						.format().toString()
				it.contentDescription = string
			}
			// getQuantityString picks the plural form by data.weeks and also substitutes that
			// number into the text.
			val weeksValue = itemView.resources.getQuantityString(
				PluralIds.week,
				data.weeks,
				data.weeks
			)
			// For weeks 20 and days 3, the week and day plural strings are joined by ", ". For
			// weeks 20 and days 0, only the week string is shown.
			if (data.days != 0) {
				val daysValue = itemView.resources.getQuantityString(
					PluralIds.day,
					data.days,
					data.days
				)
				weeksView.apply {
					text = String.format("%s, %s", weeksValue, daysValue)
					val string =
						Phrase.from(context, ChartIds.weeks_days_content_description)
							.put("weeks", weeksValue)
							.put("days", daysValue)
							.format().toString()
					contentDescription = string
				}
			} else {
				weeksView.apply {
					text = String.format("%s", weeksValue)
					val string =
						Phrase.from(context, ChartIds.weeks_content_description)
							.put("weeks", weeksValue)
							.format().toString()
					contentDescription = string
				}
			}
			// Same stub pattern as above: the first bind inflates baby_stubbed and searches from
			// its pregnancyHeader child, and later binds search itemView.
			val viewStub = itemView.findViewById<ViewStub?>(IdRes.baby_stubbed)
			val view = if (viewStub != null) {
				viewStub.inflate().findViewById<View>(IdRes.pregnancyHeader)
			} else {
				itemView
			}
			extendedGroup = view.findViewById(IdRes.extendedGroupFilter)
			val assetView = view.findViewById<ImageView>(IdRes.asset)
			// Only subtypes 2057, 2059, 2062 and 2063 bind anything. Other subtypes hit continue,
			// so target is assigned on every path that reaches the bind step.
			for (index in data.extendedHeaderItems.indices) {
				var target: View
				val headerItem = data.extendedHeaderItems[index]
				val subType = headerItem.subtype
				var doBindViewTarget = true
				when (subType) {
					2057 -> {
						val babySizeView = view.findViewById<ImageView>(IdRes.baby_size_image)
						target = babySizeView
						babySizeView.contentDescription =
							Phrase.from(itemView.resources, ChartIds.baby_size_content_description).put(
								"baby_size",
								headerItem.title
							).format().toString()
					}

					2059 -> {
						val girlsLayout = view.findViewById<ConstraintLayout>(IdRes.girls)
						// Before week 8 a fixed early description is used. From week 8 on, the
						// percent comes from sizePercents at index weeks minus 8; for example,
						// week 12 reads index 4.
						girlsLayout.contentDescription = if (data.weeks < 8) {
							itemView.resources.getString(ChartIds.mama_size_early_content_description)
						} else {
							Phrase.from(itemView.resources, ChartIds.mama_size_content_description)
								.put("size_percent", BabySizeDialogFragment.sizePercents[data.weeks - 8])
								.format().toString()
						}
						target = girlsLayout
						val girlsAssetView = view.findViewById<ImageView>(IdRes.girls_asset)
						val ellipse =
							view.findViewById<ImageView>(IdRes.ellipse32)
						// bindOverlay wires the overlay and its click itself, so doBindViewTarget
						// is cleared to skip the generic image load and listener below.
						bindOverlay(
							girlsLayout,
							girlsAssetView,
							ellipse,
							subType,
							data.weeks
						) { onWeekItemClick(this@HeaderViewHolder, subType) }
						doBindViewTarget = false
					}

					2062 -> {
						val fruitLayout = view.findViewById<ConstraintLayout>(IdRes.fruit)
						fruitLayout.contentDescription = if (data.weeks < 8) {
							itemView.resources.getString(ChartIds.fruit_size_early_content_description)
						} else {
							Phrase.from(itemView.resources, ChartIds.fruit_size_content_description)
								.put("size_percent", BabySizeDialogFragment.sizePercents[data.weeks - 8])
								.format().toString()
						}
						target = fruitLayout
						val fruitAssetView =
							view.findViewById<ImageView>(IdRes.fruit_asset)
						val fruitEllipse =
							view.findViewById<ImageView>(IdRes.fruit_ellipse)
						bindOverlay(
							fruitLayout,
							fruitAssetView,
							fruitEllipse,
							subType,
							data.weeks
						) {
							onWeekItemTap(
								this@HeaderViewHolder,
								subType
							)
						}
						doBindViewTarget = false
					}

					2063 -> {
						// Reuses the week plural string built above for the asset's spoken
						// description.
						assetView.contentDescription =
							Phrase.from(itemView.resources, ChartIds.week_asset_content_description)
								.put("weeks", weeksValue)
								.format().toString()
						target = assetView
					}

					else -> continue
				}
				// Only the ImageView targets (2057 and 2063) reach this step. The cast would fail
				// for the ConstraintLayout targets, which is why the flag is cleared for them.
				if (doBindViewTarget) {
					val imageView = target as ImageView
					imageView.load(headerItem.imageUrl)
					// The listener captures subType, so each image reports its own subtype to
					// onWeekScrolled.
					target.setOnClickListener { onExtendedItemClick(this, subType, it) }
				}
			}
			// Shows the extended group found on this bind and hides the other two sections.
			extendedGroup?.visibility = View.VISIBLE
			placeholderView.visibility = View.GONE
			emptyStateView.visibility = View.GONE
			trimesterView.visibility = View.VISIBLE
			weeksView.visibility = View.VISIBLE
		}
	}

	/**
	 * The empty-state start button opens milestones.
	 */
	private fun onEmptyPrimaryClick(holder: HeaderViewHolder, view: View) {
		holder.callbacks.onMilestonesTapped()
	}

	/**
	 * The empty-state log button and the postpartum calendar button both lead to onCalendarTapped.
	 */
	private fun onEmptySecondaryClick(holder: HeaderViewHolder, view: View) {
		holder.callbacks.onCalendarTapped()
	}

	private fun onAvatarClick(holder: HeaderViewHolder, view: View) {
		holder.callbacks.onMainPhotoPrimaryTapped()
	}

	private fun onAddAvatarClick(holder: HeaderViewHolder, view: View) {
		holder.callbacks.onMainPhotoSecondaryTapped()
	}

	/**
	 * The postpartum start button reports onCloseTapped.
	 */
	private fun onStartClick(holder: HeaderViewHolder, view: View) {
		holder.callbacks.onCloseTapped()
	}

	private fun onSecondaryClick(holder: HeaderViewHolder, view: View) {
		holder.callbacks.onCalendarTapped()
	}

	/**
	 * Overlay and image taps in the extended header all end in onWeekScrolled with the item's
	 * subtype.
	 */
	private fun onWeekItemClick(
		headerViewHolder: HeaderViewHolder,
		subType: Int
	) {
		headerViewHolder.callbacks.onWeekScrolled(subType)
	}

	private fun onWeekItemTap(headerViewHolder: HeaderViewHolder, subType: Int) {
		headerViewHolder.callbacks.onWeekScrolled(subType)
	}

	private fun onExtendedItemClick(
		headerVH: HeaderViewHolder,
		subType: Int,
		view: View
	) {
		headerVH.callbacks.onWeekScrolled(subType)
	}
}
