/*
 * Wraps a settings row with a title, a material switch and an optional detail text with an icon.
 * Toggling the switch, directly or by clicking anywhere on the row, first hides the detail text
 * and then forwards the change to the optional listener. setRowEnabled turns off both the row
 * clicks and the switch.
 */
package ui.widgets

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.britezo.ovia.R
import com.google.android.material.switchmaterial.SwitchMaterial

class SwitchRowHolder(
    view: View,
    labelText: CharSequence,
    listener: CompoundButton.OnCheckedChangeListener? = null
) {

    private val rootView: View = view
    val titleView: TextView = view.findViewById(R.id.title)
    val switchView: SwitchMaterial = view.findViewById(R.id.toggle)
    private val iconView: ImageView = view.findViewById(R.id.info_icon)
    private val detailView: TextView = view.findViewById(R.id.info_text)

    init {
        // Each check change clears the detail text before the external listener runs, so a
        // listener may set new detail text that stays.
        switchView.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchCheckedChanged(listener, buttonView, isChecked)
        }
        titleView.text = labelText
        switchView.textOff = ""
        switchView.textOn = ""
        // Clicking the row toggles the switch, which then goes through the same check-change path.
        view.setOnClickListener { onRowClicked(it) }
    }

    private fun onSwitchCheckedChanged(
        listener: CompoundButton.OnCheckedChangeListener?,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        setDetailText(null)
        listener?.onCheckedChanged(buttonView, isChecked)
    }

    private fun onRowClicked(view: View) {
        switchView.toggle()
    }

    /**
     * Row clicks are disabled by making the root unclickable, so toggling through the row stops as
     * well.
     */
    fun setRowEnabled(enabled: Boolean) {
        rootView.isClickable = enabled
        switchView.isEnabled = enabled
    }

    fun setDetailText(detailText: String?) {
        // Null and empty text are treated alike. The icon becomes INVISIBLE rather than GONE, so
        // it keeps its space in the layout.
        if (detailText == null || detailText.isEmpty()) {
            detailView.visibility = View.GONE
            iconView.visibility = View.INVISIBLE
        } else {
            detailView.text = detailText
            detailView.visibility = View.VISIBLE
            iconView.visibility = View.VISIBLE
        }
    }
}
