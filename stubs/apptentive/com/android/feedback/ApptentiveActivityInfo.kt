// Stand-in for the Apptentive (Alchemer) feedback SDK: the screen that the SDK would show its interactions over.
package apptentive.com.android.feedback

import android.app.Activity

interface ApptentiveActivityInfo {
    fun getApptentiveActivityInfo(): Activity?
}
