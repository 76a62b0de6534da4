/*
 * Promo delegate enabled only when a notification is due and at least one unanswered question is
 * stored.
 */
package promo

import com.britezo.ovia.application.AppPreferences

class UnansweredInsightsPromo(private val configuration: AppPreferences) : PromoDelegate() {

    override fun isEnabled(): Boolean {
        return configuration.isMyqNotificationDue
                && configuration.myqUnansweredQuestions.isNotEmpty()
    }
}
