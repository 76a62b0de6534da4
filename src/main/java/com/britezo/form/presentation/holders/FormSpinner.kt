/*
 * A labelled dropdown form field: a vertical layout holding a title and an OviaSpinner backed by
 * the nested ArrayAdapter of SpinnerValue items. bind copies a SpinnerViewModel into the view,
 * reloading the options only when the model key changes, then applies its selected value and
 * interactivity. Selections reach the single registered SelectionListener, whether set in code
 * through selectValue or made by the user. Values can be hidden from the dropdown list by position
 * until the adapter is cleared.
 */
package com.britezo.form.presentation.holders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.britezo.form.presentation.R
import com.britezo.ovia.model.enums.SpinnerValue
import com.britezo.ovia.ui.view.OviaSpinner
import androidx.core.content.ContextCompat
import viewmodels.SpinnerViewModel

class FormSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val titleView: TextView
    private val spinner: OviaSpinner
    private var selectionListener: SelectionListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.form_spinner, this, true)
        orientation = VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.form_spinner_background)


        spinner = findViewById(R.id.spinner)
        // The adapter is created here and afterwards reached only through the adapter property,
        // which casts the spinner's adapter back to Adapter.
        val adapter = Adapter(spinner.context)
        spinner.setAdapter(adapter)
        // With notify on change set, the clear and addAll calls in bind refresh the spinner
        // straight away.
        adapter.setNotifyOnChange(true)


        titleView = findViewById(R.id.settings_spinner_title)
    }

    /**
     * A non-interactive field also drops the item listener, so user-driven selection events stop
     * reaching selectionListener, while selectValue still notifies it directly.
     */
    private fun setInteractive(interactive: Boolean) {
        spinner.isClickable = interactive
        spinner.isEnabled = interactive
        spinner.onItemSelectedListener =
            if (interactive) itemSelectedListener else null
    }

    fun bind(viewModel: SpinnerViewModel) {
        titleView.text = viewModel.title
        // The tag holds the key of the view model whose options are loaded
        val tag = spinner.tag as? Int
        val viewModelKey = viewModel.key
        // Example: binding key 3 twice loads the options once; binding key 4 afterwards clears the
        // items and hidden positions, loads the new options and sets the tag to 4. A null options
        // list leaves the adapter empty.
        if (tag == null || tag != viewModelKey) {
            adapter.clear()
            viewModel.options()?.let { adapter.addAll(it) }
            spinner.tag = viewModelKey
        }
        // The selection is applied before setInteractive attaches or removes the item listener.
        selectValue(viewModel.selectedValue)
        setInteractive(viewModel.interactive)
    }

    fun hideValue(value: SpinnerValue?) {
        adapter.hideItem(value)
    }

    fun selectValue(value: SpinnerValue?) {
        // getPosition looks the value up by equality, so a value that is not in the list gives -1.
        spinner.setSelection(adapter.getPosition(value))
        // The listener is called here directly, separate from any onItemSelected event the spinner
        // fires.
        selectionListener?.onValueSelected(value)
    }

    val adapter: Adapter
        get() = spinner.getAdapter() as Adapter

    fun setItemSelectedListener(listener: SelectionListener?) {
        selectionListener = listener
    }

    fun setVisible(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }

    private val itemSelectedListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Maps the position back to its SpinnerValue through the adapter before notifying.
                selectionListener?.onValueSelected(adapter.getItem(position))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { /* do nothing */
            }
        }

    interface SelectionListener {
        fun onValueSelected(value: SpinnerValue?)
    }

    class Adapter(context: Context) :
        ArrayAdapter<SpinnerValue>(context, R.layout.spinner_dropdown_item) {
        /**
         * Holds adapter positions rather than values, so an entry only points at the intended item
         * while the item list is unchanged; clear empties it.
         */
        private val hiddenPositions: MutableSet<Int?> = HashSet()

        private fun createItemView(
            position: Int, convertView: View?, parent: ViewGroup,
            layoutId: Int
        ): View {
            var convertView = convertView
            // Reuses a recycled row when one is given and inflates layoutId otherwise; both
            // layouts need a TextView with id android.R.id.text1.
            if (convertView == null) {
                val inflater = LayoutInflater.from(context)
                convertView = inflater.inflate(layoutId, parent, false)
            }
            val label: TextView = convertView!!.findViewById(android.R.id.text1)
            val item = getItem(position)
            label.text = item?.getLabel(context)

            return convertView
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = createItemView(
                position, convertView, parent,
                R.layout.spinner_dropdown_item
            )
            // Visibility is set both ways because a recycled row may arrive already GONE from a
            // hidden position. Hiding applies only to the dropdown list; getView still renders the
            // selected item.
            view.visibility = if (hiddenPositions.contains(position)) View.GONE else View.VISIBLE
            return view
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createItemView(position, convertView, parent, R.layout.spinner_item)
        }

        fun hideItem(value: SpinnerValue?) {
            // A value not in the list adds -1, which matches no position and hides nothing.
            hiddenPositions.add(getPosition(value))
        }

        override fun clear() {
            // Positions are dropped together with the items so hidden flags do not carry over to a
            // new option list.
            hiddenPositions.clear()
            super.clear()
        }
    }
}
