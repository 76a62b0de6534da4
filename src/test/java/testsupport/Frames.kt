package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper's next tasks, frames of a screen's endless progress animation too (which keep idle() from
 * ever returning), until [done] or [rounds] times 50 tasks and 50 ms have passed.
 */
fun runTasks(rounds: Int = 3, done: () -> Boolean = { false }) {
    val looper = shadowOf(Looper.getMainLooper())
    repeat(rounds) {
        repeat(50) { looper.runOneTask() }
        if (done()) return
        Thread.sleep(50)
    }
}
