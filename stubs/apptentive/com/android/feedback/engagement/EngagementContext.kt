// Stand-in for the Apptentive (Alchemer) feedback SDK: where an interaction is launched from.
package apptentive.com.android.feedback.engagement

import android.app.Activity

class EngagementContext(val appActivity: Activity)
