package testsupport

import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString

/** Taps the Compose control under [view] that holds [text] (or has it as its description), as a user's tap reaches it (its nearest clickable node). */
fun tapText(view: View, text: String) {
    var node = composeRoot(view)?.semanticsOwner?.unmergedRootSemanticsNode?.find(text)
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    checkNotNull(node) { "nothing clickable holds \"$text\"" }
    // A tap on a disabled control does nothing.
    if (SemanticsProperties.Disabled !in node.config) node.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types [text] into the first Compose text field under [view], as a user's typing replaces its text. */
fun typeText(view: View, text: String) {
    fun SemanticsNode.field(): SemanticsNode? =
        if (config.getOrNull(SemanticsActions.SetText) != null) this else children.firstNotNullOfOrNull { it.field() }
    val field = checkNotNull(composeRoot(view)?.semanticsOwner?.unmergedRootSemanticsNode?.field()) { "no text field" }
    field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
}

/**
 * Touches the first Compose text field under [view] showing [text] at its middle, as a finger does: a press and a
 * release that go through the screen's pointer input (not its semantics), so what the field's own handling takes is
 * taken. Run the main looper after it.
 */
fun touchField(view: View, text: String) {
    fun SemanticsNode.field(): SemanticsNode? = if (config.getOrNull(SemanticsProperties.EditableText)?.text == text) this
        else children.firstNotNullOfOrNull { it.field() }
    val root = checkNotNull(composeRoot(view)) { "no Compose screen" }
    val middle = checkNotNull(root.semanticsOwner.unmergedRootSemanticsNode.field()) { "no field shows \"$text\"" }.boundsInRoot.center
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(time, time, action, middle.x, middle.y, 0).apply { source = InputDevice.SOURCE_TOUCHSCREEN }
        root.view.dispatchTouchEvent(event)
        event.recycle()
    }
}

private fun composeRoot(view: View): ViewRootForTest? = (view as? ViewRootForTest)?.apply { measureAndLayoutForTest() }
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

private fun SemanticsNode.find(text: String): SemanticsNode? =
    if (config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == text }) this
    else children.firstNotNullOfOrNull { it.find(text) }

/** Long-presses the Compose control under [view] that holds [text], as a user's long press reaches it (its nearest node that takes one). */
fun longPressText(view: View, text: String) {
    var node = composeRoot(view)?.semanticsOwner?.unmergedRootSemanticsNode?.find(text)
    while (node != null && node.config.getOrNull(SemanticsActions.OnLongClick) == null) node = node.parent
    checkNotNull(node) { "nothing long-pressable holds \"$text\"" }.config[SemanticsActions.OnLongClick].action!!.invoke()
}

/** The innermost Compose screen under [view] that holds [text] (a screen hosted in another's, as a fragment in a Compose activity). */
fun screenHolding(view: View, text: String): View {
    fun roots(v: View): List<View> = listOfNotNull(v.takeIf { it is ViewRootForTest }) +
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
    return roots(view).last { composeRoot(it)?.semanticsOwner?.unmergedRootSemanticsNode?.find(text) != null }
}
