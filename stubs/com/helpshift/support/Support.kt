// Stand-in for the older Helpshift support SDK's Support API (com.helpshift.support), which no registry serves: no support service is reachable.
package com.helpshift.support

/**
 * The older SDK's entry point as NotificationPullService calls it. With no service there are no
 * messages, so the notification count is 0.
 */
object Support {

    @JvmStatic
    fun getNotificationCount(): Int = 0
}
