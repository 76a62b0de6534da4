/*
 * Actor section that stacks its children vertically and centers them horizontally, set once when
 * it is constructed.
 */
package app.provider.list

import analytics.ActorListener
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

class VerticalActorAdapter(
    parent: ViewGroup,
    list: List<*>?,
    listener: ActorListener?
) : ActorSectionAdapter(parent, list, listener) {

    init {
        container.orientation = LinearLayout.VERTICAL
        container.gravity = Gravity.CENTER_HORIZONTAL
    }
}
