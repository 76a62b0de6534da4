/*
 * Calendar decorator that sets calendar_day_drawable as the selection background of every day; the
 * drawable is loaded once, with the context's theme, when the decorator is built.
 */
package calendar.decorators

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import calendar.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

class ResourceDayDecorator(context: Context) : DayViewDecorator {

    private val placeholderDrawable =
        ResourcesCompat.getDrawable(context.resources, R.drawable.calendar_day_drawable, context.theme)

    override fun shouldDecorate(day: CalendarDay): Boolean = true

    override fun decorate(view: DayViewFacade) {
        // getDrawable can return null, and then no day receives a selection drawable.
        placeholderDrawable?.let { view.setSelectionDrawable(it) }
    }
}
