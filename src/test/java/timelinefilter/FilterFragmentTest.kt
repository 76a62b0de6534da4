/*
 * Opens FilterFragment in FragmentHolderActivity through the intent extras the holder reads, then
 * checks the outer list shows one row per filter, expands the category, taps its item and expects
 * the activity to finish with RESULT_OK and that item in its result intent. OviaTestApp stands in
 * for the application so the holder activity is injected without the app's start-up work.
 */
package timelinefilter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.R
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import com.dordevan.pregnancy.ui.fragment.timeline.filter.FilterCategory
import com.dordevan.pregnancy.ui.fragment.timeline.filter.FilterItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.visibleTexts

/** The timeline filter screen in the app's fragment holder, opened as the pregnancy timeline opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class FilterFragmentTest {
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>()

    @Test
    fun anItemOfACategoryIsHandedBackAsTheChosenFilter() {
        // A top-level item and a category holding one item; that item's value, 502:1, and title
        // are what the result must carry.
        val filters = listOf(FilterItem("Notes", false, "501"),
            FilterCategory("Milestones", false, mutableListOf(FilterItem("First kick", false, "502:1", "Milestones"))))
        // FilterFragment.createArgs(null, filters, false), as the timeline builds them (the class is internal to the app).
        val args = Bundle().apply { putParcelableArrayList("filter_list", ArrayList(filters)); putBoolean("is_filter_on", false) }
        // setup() runs create, start and resume, so the fragment is added and the outer list laid
        // out before it is read.
        val screen = Robolectric.buildActivity(FragmentHolderActivity::class.java, Intent(context, FragmentHolderActivity::class.java)
            .putExtra("fragTag", "FilterFragment").putExtra("arguments", args)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.filter_list)!!
        // The first visible text of each row is its title; two rows mean the category's items are
        // not yet outer rows.
        assertEquals(listOf("Notes", "Milestones"), (0 until list.childCount).map { visibleTexts(list.getChildAt(it)).first() })

        val category = list.getChildAt(1)
        // Tapping the header expands the category, which shows its nested list.
        category.findViewById<View>(R.id.category_header)!!.performClick()
        val items = category.findViewById<RecyclerView>(R.id.filterable_recycler)!!
        // The nested list gets a layout pass by hand so it creates its item views; before that,
        // getChildAt(0) has no row to return.
        items.measure(0, 0); items.layout(0, 0, 1000, 1000)
        items.getChildAt(0).findViewById<View>(R.id.title)!!.performClick()

        // Choosing the item sets the result before the screen closes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val chosen = shadowOf(screen).resultIntent.getParcelableExtra("selected_filter", FilterItem::class.java)!!
        assertEquals("502:1" to "First kick", chosen.value to chosen.title)
        assertEquals(true, screen.isFinishing)
    }
}
