/*
 * Calendar decorator that gives a semi-bold font span to every day except the one equal to
 * CalendarDay.today(); decorate adds a new FontSpan built from the stored context.
 */
package calendar.decorators

import android.content.Context
import app.spans.FontSpan
import com.britezo.fonts.Font
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

class NonTodayFontDecorator(private val context: Context) : DayViewDecorator {
    override fun shouldDecorate(day: CalendarDay): Boolean = day != CalendarDay.today()

    override fun decorate(view: DayViewFacade) {
        view.addSpan(FontSpan(context, Font.SEMI_BOLD))
    }
}
