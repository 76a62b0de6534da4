package testsupport

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.LinkAnnotation

/**
 * The texts a view shows: its text views' and, for Compose content, its semantics texts (once a pending layout is done,
 * as the next frame does it) and those of the views it holds.
 */
fun visibleTexts(view: View): List<String> = when {
    view is ViewRootForTest -> view.apply { measureAndLayoutForTest() }.let { texts(it.semanticsOwner.unmergedRootSemanticsNode) } +
        (0 until (view as ViewGroup).childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.toString()).filter { view.isShown && it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The texts the Compose text fields under [view] hold, as their semantics give them. */
fun fieldTexts(view: View): List<String> = underCompose(view, ::fields)

/** The addresses the Compose texts under [view] link to, in the order they show. */
fun linkUrls(view: View): List<String> = underCompose(view, ::links)

/** What [pick] reads from each Compose content's semantics under [view], once a pending layout is done. */
private fun underCompose(view: View, pick: (SemanticsNode) -> List<String>): List<String> = when (view) {
    is ViewRootForTest -> pick(view.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
    is ViewGroup -> (0 until view.childCount).flatMap { underCompose(view.getChildAt(it), pick) }
    else -> emptyList()
}

private fun links(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text).orEmpty()
    .flatMap { text -> text.getLinkAnnotations(0, text.length).mapNotNull { (it.item as? LinkAnnotation.Url)?.url } } +
    node.children.flatMap(::links)

private fun fields(node: SemanticsNode): List<String> =
    listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) + node.children.flatMap(::fields)

private fun texts(node: SemanticsNode): List<String> =
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
