package testsupport

import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider

/** The app's windows as a user sees them, the screen and the dialogs above it (Compose semantics of each). */
object Windows {
    /** This test's windows (an earlier test's activities stay in the list). */
    private fun roots(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { global ->
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
            .filter { it.context.applicationContext === ApplicationProvider.getApplicationContext() }
    }

    private fun nodes(): List<SemanticsNode> = roots().flatMap { root -> composeRoots(root) }
        .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun composeRoots(view: View): List<ViewRootForTest> = if (view is ViewRootForTest) listOf(view.apply { measureAndLayoutForTest() })
        else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } }.orEmpty()

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Every text the windows show or speak, text views' and Compose's. */
    fun texts(): List<String> = roots().flatMap { root -> visibleTexts(root).takeIf { composeRoots(root).isEmpty() }.orEmpty() } +
        nodes().flatMap { it.texts() }

    /** Taps the smallest control whose content shows [text] (or, failing that, a text holding it, or test tag [text]). */
    fun tap(text: String) {
        val clickable = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        val shows = { exact: Boolean -> clickable.filter { c -> all(c).any { n ->
            n.texts().any { if (exact) it == text else text in it } || n.config.getOrNull(SemanticsProperties.TestTag) == text } } }
        val node = shows(true).ifEmpty { shows(false) }.minByOrNull { all(it).size }
        checkNotNull(node) { "nothing clickable shows \"$text\" in ${texts()}" }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Taps the button without words inside the field labelled [label] (its trailing icon). */
    fun tapInside(label: String) {
        val icon = { n: SemanticsNode -> all(n).drop(1).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && all(it).all { c -> c.texts().isEmpty() } } }
        val field = nodes().filter { n -> all(n).any { label in it.texts() } && icon(n) != null }.minBy { all(it).size }
        icon(field)!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Scrolls the list that shows a text holding [text] to its item [index]. */
    fun scroll(text: String, index: Int) {
        nodes().filter { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null && all(it).any { n -> n.texts().any { text in it } } }
            .minBy { all(it).size }.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
    }

    /** Types [value] into the text field labelled [label] (the [index]th one when several are), focusing it first. */
    fun type(label: String, value: String, index: Int = 0) {
        val field = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null && all(it).any { n -> label in n.texts() } }
            .getOrNull(index)
        checkNotNull(field) { "no field labelled \"$label\" in ${texts()}" }
        field.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke()
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    }
}
