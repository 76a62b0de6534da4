package com.britezo.ovia.services

import com.britezo.ovia.application.AppPreferences
import promo.PromoDelegate

/**
 * The badge of the technical support row: shown while the help desk has messages the user has not
 * read (HelpshiftNotificationPullService records them in the preferences).
 */
class HelpshiftConfig(private val configuration: AppPreferences) : PromoDelegate() {

    override fun isEnabled(): Boolean = configuration.hasHelpshiftNotifications()
}
