package testsupport

import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/**
 * Runs the main looper's next tasks, frames of a screen's endless progress animation too (which keep idle() from
 * ever returning), until [done] or [rounds] times 50 tasks and 50 ms have passed. The clock moves as a phone's does,
 * 50 ms a round: a task set for later waits for its time (run at once, WorkManager's 90-minute limit on running work
 * stops work whose request is still under way).
 */
fun runTasks(rounds: Int = 3, done: () -> Boolean = { false }) {
    val looper = shadowOf(Looper.getMainLooper())
    repeat(rounds) {
        val end = SystemClock.uptimeMillis() + 50
        repeat(50) { if (looper.nextScheduledTaskTime.toMillis() <= end) looper.runOneTask() }
        ShadowSystemClock.advanceBy(Duration.ofMillis(maxOf(0, end - SystemClock.uptimeMillis())))
        if (done()) return
        Thread.sleep(50)
    }
}
