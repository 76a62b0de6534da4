/*
 * Binds one calendar section row: it resolves theme colours, sets the icon, title and indicator,
 * and either attaches a nested notes list or makes the whole row open the section. Data comes in
 * through bind, which casts to NotesSectionModel and passes it to bindModel. The constructor
 * callbacks are wrapped with the section id, so note taps and long presses report which section
 * they belong to. Holders are reused, so each branch of bindModel resets the listener, adapter and
 * indicator that the other branch sets.
 */
package com.dordevan.pregnancy.ui.fragment.calendar

import android.content.res.ColorStateList
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordevan.branding.theme.icons.IconThemes
import com.dordevan.pregnancy.model.CalendarEntryData
import com.dordevan.pregnancy.ui.fragment.NotesSectionModel
import com.britezo.ovia.utils.ColorResolver
import resources.ColorAttrs
import resources.ViewIds
import uikit.BaseViewHolder
import uikit.ViewBackgrounds

class NotesSectionViewHolder constructor(
    itemView: View,
    private val onSectionClick: (Int, CalendarEntryData?) -> Unit,
    private val onItemLongClick: (Int, CalendarEntryData?) -> Boolean

) : BaseViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

    /**
     * Resolved once per holder from theme attributes; bindModel uses them only for sections whose
     * notes are null.
     */
    private val defaultIconColor = ColorResolver.resolve(itemView.context, ColorAttrs.defaultIconColor)
    private val defaultAccentColor = ColorResolver.resolve(itemView.context, ColorAttrs.defaultAccentColor)
    private val defaultTextColor = ColorResolver.resolve(itemView.context, ColorAttrs.defaultTextColor)

    /**
     * Views are looked up once here and reused on every later bind.
     */
    private val backgroundFrame = itemView.findViewById<FrameLayout>(ViewIds.section_icon_background)
    private val iconView = itemView.findViewById<ImageView>(ViewIds.section_icon)
    private val titleView = itemView.findViewById<TextView>(ViewIds.section_title)
    private val indicatorView = itemView.findViewById<View>(ViewIds.section_indicator)
    private val notesList = itemView.findViewById<RecyclerView>(ViewIds.notes_list)

    override fun onClick(v: View) {
    }

    override fun onLongClick(v: View): Boolean {
        return false
    }

    /**
     * The cast throws ClassCastException if the adapter passes anything other than a
     * NotesSectionModel.
     */
    override fun bind(data: Any) {
        bindModel(data as NotesSectionModel)
    }

    /**
     * A null entry lets the shared onSectionClick callback tell a header tap apart from a note
     * tap; the view argument is not used.
     */
    private fun onSectionHeaderClick(model: NotesSectionModel, view: View) {
        onSectionClick(model.section.id, null)
    }

    /**
     * INVISIBLE, not GONE, keeps the indicator's space, so the layout is the same with or without
     * notes.
     */
    private fun setIndicatorVisible(visible: Boolean) {
        indicatorView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun bindModel(model: NotesSectionModel) {
        val section = model.section
        // Each lambda captures this model's section id, so a nested note reports the section it
        // was bound under.
        val onNoteClick: (CalendarEntryData) -> Unit = {
            onSectionClick.invoke(model.section.id, it)
        }
        val onNoteLongClick: (CalendarEntryData) -> Boolean = {
            onItemLongClick.invoke(model.section.id, it)
        }

        val notes = model.notes
        val textColor: Int
        val accentColor: Int
        val iconColor: Int
        if (notes != null) {
            textColor = ColorResolver.resolve(itemView.context, section.colorCategory.textColorAttr)
            accentColor = ColorResolver.resolve(itemView.context, section.colorCategory.accentLightColorAttr)
            iconColor = ColorResolver.resolve(itemView.context, section.colorCategory.iconColorAttr)
            setIndicatorVisible(true)
            notesList.adapter = NotesAdapter(notes, onNoteClick, onNoteLongClick)
            // Clears a row click listener left from an earlier no-notes binding of this recycled
            // holder.
            itemView.setOnClickListener(null)
        } else {
            // Sections without notes fall back to the default colours and open the section on tap
            textColor = defaultTextColor
            accentColor = defaultAccentColor
            iconColor = defaultIconColor
            setIndicatorVisible(false)
            // Drops a notes adapter left from an earlier binding, so no stale notes show.
            notesList.adapter = null
            itemView.setOnClickListener { view -> onSectionHeaderClick(model, view) }
        }

        // Colours from either branch are applied here, so both states style the same views.
        ViewBackgrounds.setColor(accentColor, backgroundFrame)
        iconView.setImageResource(IconThemes.get().iconFor(section.icon))
        iconView.imageTintList = ColorStateList.valueOf(iconColor)

        titleView.text = section.title
        titleView.setTextColor(textColor)
    }
}
