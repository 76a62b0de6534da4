/*
 * Builds the parameters a worker's constructor takes, so a test can make a worker itself and call
 * its doWork without WorkManager scheduling it.
 */
package testsupport

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import kotlinx.coroutines.Dispatchers
import java.util.UUID
import java.util.concurrent.Executors

/** What WorkManager hands a worker for one first run without input, for calling its doWork directly. */
fun workerParameters(): WorkerParameters {
    // This one thread runs the worker's background work and the task executor's tasks alike; the
    // factory makes no worker, and progress or foreground updates throw.
    val executor = Executors.newSingleThreadExecutor()
    return WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
        executor, Dispatchers.Default, WorkManagerTaskExecutor(executor),
        object : WorkerFactory() { override fun createWorker(c: Context, n: String, p: WorkerParameters) = null },
        { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
}
