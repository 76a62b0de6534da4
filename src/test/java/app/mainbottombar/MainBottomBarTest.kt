/*
 * Robolectric tests of the MainBottomBar and MainFab composables, run in a plain
 * ComponentActivity. render() sets the activity's content so that LocalActivity provides that
 * activity. It then idles the main looper and fails the test if anything threw. Finally it walks
 * the semantics tree and maps each clickable node's joined text to its click action. The tests tap
 * items by label. They check the routes handed to the navigation callback (picked) and the event
 * codes handed to the logger (logged), and both lists keep growing across the bars rendered within
 * one test.
 */
package app.mainbottombar

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import com.dordevan.branding.theme.LocalActivity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.britezo.fertility.application.FertilityApplication
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.model.enums.LabcorpOnDemandABTest
import com.britezo.ovia.model.enums.OnDemandUiModel
import navigation.MainRoute
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainBottomBarTest {
    /**
     * Routes from every bar in a test pile up here, hence the drop(1) and drop(3) later on.
     */
    private val picked = mutableListOf<MainRoute>()
    private val logged = mutableListOf<String>()

    /** Composes [call] (given the composer) in a new activity; the taps on the screen by label, in order. */
    private fun render(activity: ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get(),
                       call: (Composer) -> Unit): Map<String, () -> Unit> {
        // Exceptions thrown on the main thread while composing are collected here rather than
        // lost. The check after idling then reports them.
        val failures = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> failures += e }
        // The activity is handed down as the app's activities hand it down to their content.
        val inner: (Composer, Int) -> Unit = { composer, _ -> call(composer) }
        // Calls CompositionLocalProvider with one provided value, the inner content, the composer
        // and change flags 0. Its first parameter type picks this overload.
        val content: (Composer, Int) -> Unit = { composer, _ ->
            composable("androidx.compose.runtime.CompositionLocalKt", "CompositionLocalProvider", ProvidedValue::class.java)
                .invoke(null, LocalActivity.provides(activity), inner, composer, 0)
        }
        // single() fails if the class ever has more than one setContent. The call passes the
        // activity, no parent composition and the content.
        Class.forName("androidx.activity.compose.ComponentActivityKt").methods.single { it.name == "setContent" }
            .invoke(null, activity, null, content)
        // Idling runs the first composition, so the semantics tree exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Throwable>(), failures)
        // The compose root is searched for from the decor view, because it sits somewhere below
        // it.
        return taps(composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
    }

    // This compilation has no Compose compiler, so composables are called as compiled: with the composer, the
    // change flags and the mask of the parameters left to their defaults.
    private fun bar(current: MainRoute, fertility: Boolean, plus: Boolean = false, community: Boolean = false,
                    coaching: Boolean = false, group: LabcorpOnDemandABTest? = null) = render { composer ->
        composable("app.mainbottombar.MainBottomBarKtKt", "MainBottomBar").invoke(null, current,
            { route: MainRoute -> picked += route }, fertility, plus, community, coaching, false,
            OnDemandUiModel(group, "https://lab.example"), false, false, { code: String -> logged += code }, null,
            composer, 0, 0, 1 shl 11)
    }

    /**
     * Looks a compiled composable up by name, and by its first parameter type when given. single()
     * throws if the match is not unique.
     */
    private fun composable(file: String, name: String, first: Class<*>? = null) =
        Class.forName(file).methods.single { it.name == name && (first == null || it.parameterTypes[0] == first) }

    /**
     * Depth-first search that returns the first view acting as a compose root.
     */
    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    /**
     * Text of a node followed by the text of all its descendants, in tree order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    /**
     * A node's label is all the text under it, joined with spaces. So a button showing "Lab tests
     * on demand" in pieces still gets one label.
     */
    private fun taps(node: SemanticsNode): Map<String, () -> Unit> {
        val label = texts(node).joinToString(" ")
        val click = node.config.getOrNull(SemanticsActions.OnClick)?.action
        // Only clickable nodes with text get an entry. A clickable parent and a clickable child
        // both appear, and the parent's label includes the child's text.
        val own = if (click != null && label.isNotEmpty()) mapOf(label to { click(); Unit }) else emptyMap()
        // Children are merged after the node itself. Keys keep the order in which they first
        // appear, which is the screen order the tests compare against.
        return own + node.children.fold(emptyMap()) { all, child -> all + taps(child) }
    }

    @Test
    fun theTabsFollowTheModeAndTheUsersOffersAndATapOpensAnotherTab() {
        val fertility = bar(MainRoute.FertilityTimeline(), fertility = true)
        assertEquals(listOf("Home", "Calendar", "Health", "Articles", "More"), fertility.keys.toList())
        // Tapping the tab already shown picks no route. Only the Calendar tap below adds a route
        // and an event code.
        fertility.getValue("Home")()
        fertility.getValue("Calendar")()
        assertEquals(listOf<MainRoute>(MainRoute.FertilityCalendar()), picked)
        assertEquals(listOf("NavigationCalendarTapped"), logged)

        val pregnancy = bar(MainRoute.PregnancyTimeline(), fertility = false, plus = true, community = true, coaching = true)
        // In this pregnancy bar, with plus, community and coaching on, Plus and Coaching take the
        // places that Health and Articles hold in the fertility bar.
        assertEquals(listOf("Home", "Calendar", "Plus", "Coaching", "More"), pregnancy.keys.toList())
        pregnancy.getValue("More")()
        pregnancy.getValue("Coaching")()
        // drop(1) skips the FertilityCalendar route picked by the first bar.
        assertEquals(listOf(MainRoute.PregnancyMore, MainRoute.Coaching()), picked.drop(1))

        val onDemand = bar(MainRoute.FertilityTimeline(), fertility = true, community = true,
            group = LabcorpOnDemandABTest.LAB_TESTS_TAB)
        // In the LAB_TESTS_TAB group, a lab-tests tab comes third and Articles drops out.
        assertEquals(listOf("Home", "Calendar", "Lab tests on demand", "Health", "More"), onDemand.keys.toList())
        onDemand.getValue("Lab tests on demand")()
        onDemand.getValue("Health")()
        // The lab-tests route carries the URL from OnDemandUiModel. drop(3) skips the three routes
        // picked earlier.
        assertEquals(listOf(MainRoute.LabcorpOnDemand("https://lab.example"), MainRoute.Health), picked.drop(3))
    }

    @Test
    fun theTimelineFabOffersTheFertilityQuickActionsAndOpensTheirScreens() {
        // The quick actions start screens through the application instance, so one is set here and
        // cleared in finally.
        OviaApplication.instance = FertilityApplication()
        try {
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            // MainFab takes four flags, a name, three callbacks and two further arguments. The
            // mask marks those last two (bits 8 and 9) as left to their defaults.
            val fab = render(activity) { composer ->
                composable("app.mainbottombar.MainFabKt", "MainFab").invoke(null, true, true, true, true, "home",
                    {}, {}, { picked += MainRoute.PregnancyTimeline() }, null, null, composer, 0, (1 shl 8) or (1 shl 9))
            }
            // Four quick actions, listed in screen order.
            assertEquals(listOf("Track health", "Update goal", "Report pregnancy", "View pregnancy data"), fab.keys.toList())
            fab.getValue("Report pregnancy")()
            // Each action starts a holder activity whose "fragTag" extra names the fragment it
            // shows.
            assertEquals("ReportPregnancyFragment", shadowOf(activity).nextStartedActivity.getStringExtra("fragTag"))
            fab.getValue("Track health")()
            assertEquals("NewLogPageFragment", shadowOf(activity).nextStartedActivity.getStringExtra("fragTag"))
        } finally {
            OviaApplication.instance = null
        }
    }
}
