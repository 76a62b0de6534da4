/*
 * Backs a RecyclerView in which the user reorders log page sections by dragging and toggles each
 * one on or off. The section list is held here and changed in place, both by drag moves and by row
 * taps that flip a section's enabled flag. Each row binds its checkbox, coloured icon, title and
 * accessibility text from its section, and pressing the drag handle starts a drag through the
 * shared ItemTouchHelper. hasChanged compares the current list with a starting snapshot, and
 * toJson serialises the current order for an update request.
 */
package com.britezo.ovia.ui.fragment.logpage

import app.accessibility.ViewAccessibilityUtils
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.model.LogPageOrderedSection
import com.britezo.ovia.utils.CrashReporter
import com.squareup.phrase.Phrase
import app.icons.IconFont
import java.util.Collections
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.britezo.ovia.R
import app.resources.LayoutIds
import resources.StringIds
import app.resources.ViewIds
import app.ui.ViewUtils
import selection.SectionSelection

class SectionAdapter(
    private val touchHelper: ItemTouchHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Updatable {

    /**
     * Replacing the list rebinds every row. moveItem swaps entries inside this list, so the value
     * assigned must be a list that supports setting items.
     */
    var sections: List<LogPageOrderedSection> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Compares the given initial order to this [sections] to see if a change (order or
     * selection) from the original set occurred.
     *
     * @param initialSectionsOrder to compare against
     * @return true if the order or selection has changed, false otherwise
     */
    fun hasChanged(initialSectionsOrder: List<SectionSelection>): Boolean {
        // A size mismatch counts as changed without comparing entries.
        if (initialSectionsOrder.size != sections.size) {
            return true
        }

        val enabled = this.sections
        // Compares position by position, so a reorder counts as a change. For example, a snapshot
        // of [A on, B off] against [B off, A on] differs at index 0 and returns true. An entry
        // with a null id also counts as changed.
        for (i in initialSectionsOrder.indices) {
            val initialSection = initialSectionsOrder[i]
            val initialId = initialSection.id
            val initiallyEnabled = initialSection.enabled
            val selectedSection = enabled[i]
            if (initialId == null || selectedSection.id != initialId
                || selectedSection.isEnabled != initiallyEnabled
            ) {
                return true
            }
        }
        return false
    }

    fun hasEnabledSections(): Boolean {
        return this.sections.any { enabledSection: LogPageOrderedSection ->
            enabledSection.isEnabled
        }
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Swaps the two entries in place, and notifyItemMoved lets the RecyclerView animate the
        // move instead of rebinding every row.
        Collections.swap(sections, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only SectionViewHolder rows are bound, and onCreateViewHolder creates no other kind.
        if (holder is SectionViewHolder) {
            holder.bind(sections[position], touchHelper)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutIds.sectionItem, parent, false)
        return SectionViewHolder(view)
    }

    /**
     * Produces {"data":{"243":[...]}} with one object per section, in the current list order. On a
     * JSONException the error is reported and the object built up to that point is returned, which
     * can be "{}".
     */
    override fun toJson(): String {
        val orderedSections = JSONObject()
        try {
            val sectionsJson = JSONArray()
            for (section in sections) {
                sectionsJson.put(section.toJsonObject())
            }

            val data = JSONObject()
            data.put("243", sectionsJson)
            orderedSections.put(
                "data",
                data
            )
        } catch (e: JSONException) {
            CrashReporter.report(e)
        }
        return orderedSections.toString()
    }

    private class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkBox = itemView.findViewById<CheckBox>(ViewIds.sectionCheckbox)
        private val container = itemView.findViewById<FrameLayout>(ViewIds.sectionIconContainer)
        private val icon = itemView.findViewById<ImageView>(ViewIds.sectionIcon)
        private val title = itemView.findViewById<TextView>(ViewIds.sectionTitle)
        private val dragHandle = itemView.findViewById<MaterialButton>(ViewIds.sectionDragHandle)

        /**
         * The disabled colours are looked up once per holder. Enabled colours depend on each
         * section's colour category, so they are looked up on every bind.
         */
        private val disabledIconColor: Int =
            ContextCompat.getColor(itemView.context, R.color.disabled_section_icon)
        private val disabledBackgroundColor: Int =
            ContextCompat.getColor(itemView.context, R.color.disabled_section_background)

        fun bind(section: LogPageOrderedSection, touchHelper: ItemTouchHelper) {
            // The checkbox and the whole row share one listener. It flips the section's enabled
            // flag, syncs the checkbox to it, repaints the row, and announces and stores the new
            // description.
            val listener = View.OnClickListener { clickedView ->
                section.toggleSelection()
                checkBox.isChecked = section.isEnabled
                bindSection(section)

                val description = buildDescription(section)
                clickedView.announceForAccessibility(description)
                title.contentDescription = description
                ViewAccessibilityUtils.setAccessibilityLabel(
                    itemView,
                    itemView.resources.getString(
                        if (checkBox.isChecked) {
                            StringIds.selectedStateLabel
                        } else {
                            StringIds.unselectedStateLabel
                        }
                    )
                )
            }
            checkBox.setOnClickListener(listener)
            itemView.setOnClickListener(listener)

            // Clears any click listener on the drag handle, so a tap on it does not toggle the
            // row.
            dragHandle.setOnClickListener(null)
            // A drag starts on finger down. Returning false leaves the touch event unconsumed.
            dragHandle.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(this@SectionViewHolder)
                }
                false
            }
            // The checkbox is set from the model on every bind, because holders are reused across
            // positions.
            checkBox.isChecked = section.isEnabled
            bindSection(section)
            ViewAccessibilityUtils.setAccessibilityLabel(
                itemView,
                itemView.resources.getString(
                    if (checkBox.isChecked) {
                        StringIds.selectedStateLabel
                    } else {
                        StringIds.unselectedStateLabel
                    }
                )
            )
        }

        private fun bindSection(section: LogPageOrderedSection) {
            val bkGColor: Int
            val iconColor: Int
            // Enabled sections take the background and icon tint from their colour category, while
            // disabled ones use the shared grey pair.
            if (section.isEnabled) {
                bkGColor = ContextCompat.getColor(
                    itemView.context,
                    section.colorCategory.accentLightColor
                )
                iconColor = ContextCompat.getColor(
                    itemView.context,
                    section.colorCategory.iconColor
                )
            } else {
                bkGColor = disabledBackgroundColor
                iconColor = disabledIconColor
            }
            ViewUtils.setRoundedBackground(bkGColor, container)

            icon.setImageResource(IconFont.getInstance().icons.findIcon(section.icon))
            icon.imageTintList = ColorStateList.valueOf(iconColor)
            title.text = section.title

            // Refreshed on each repaint so screen readers hear the current enabled or disabled
            // wording.
            title.contentDescription = buildDescription(section)
        }

        /**
         * Chooses the enabled or disabled template and fills its "name" placeholder with the
         * section title.
         */
        private fun buildDescription(section: LogPageOrderedSection): CharSequence {
            val resId = if (section.isEnabled) StringIds.sectionEnabledDescription else StringIds.sectionDisabledDescription
            return Phrase.from(itemView.resources.getString(resId))
                .put("name", section.title)
                .format()
        }
    }
}
