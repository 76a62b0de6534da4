/*
 * Holds a row with one button. Its taps go to a listener set after creation, and its touch area is
 * widened by TouchAreaExpander.
 */
package ralrimex.ui.list

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import ralrimex.res.ViewIds
import ui.widgets.TouchAreaExpander

class TouchAreaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var listener: ((View) -> Unit)? = null

    init {
        val button: Button = itemView.findViewById(ViewIds.touch_area_button)
        button.setOnClickListener { onButtonClick(it) }
        // post defers the expansion to a later UI-thread message, so it runs after construction
        // instead of before the button is attached.
        button.post { expandTouchArea(button) }
    }

    private fun expandTouchArea(button: Button) {
        TouchAreaExpander(button, 50).run()
    }

    private fun onButtonClick(view: View) {
        listener?.invoke(view)
    }

    fun setListener(listener: ((View) -> Unit)?) {
        this.listener = listener
    }
}
