// Stand-in for the Apptentive (Alchemer) feedback SDK: its tagged log, written to the Android log.
package apptentive.com.android.util

class LogTag(val name: String)

object LogTags {
    val interactions = LogTag("Interactions")
}

object Log {
    fun i(tag: LogTag, message: String) {
        android.util.Log.i("Apptentive/${tag.name}", message)
    }

    fun v(tag: LogTag, message: String) {
        android.util.Log.v("Apptentive/${tag.name}", message)
    }
}
