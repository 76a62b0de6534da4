// Stand-in for the FancyShowCaseView library (me.toptas.fancyshowcase), written from the app's callers.
package me.toptas.fancyshowcase

/** Show cases shown one after another, each once the one before it is hidden. */
class FancyShowCaseQueue {
    private val queue = ArrayDeque<FancyShowCaseView>()

    fun add(showCaseView: FancyShowCaseView): FancyShowCaseQueue {
        queue.addLast(showCaseView)
        return this
    }

    fun show() {
        val next = queue.removeFirstOrNull() ?: return
        next.onDismissed = { show() }
        next.show()
    }
}
