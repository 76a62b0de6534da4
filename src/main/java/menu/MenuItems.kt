/*
 * Supplies menu helpers that depend on the app mode: a title for health conditions and an action
 * that opens a screen. In OVIA mode both choose the doctor or provider variant, and every other
 * mode chooses the healthcare alternative.
 */
package menu

import android.content.Context
import com.britezo.fertility.R
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity

object MenuItems {

    /**
     * The returned lambda runs with a Context receiver and checks appMode when it is invoked, not
     * when it is created.
     */
    fun openFragmentAction(config: AppPreferences): Context.() -> Unit = { openFragment(config) }

    val emailSettingsTitleResId = R.string.deep_link_email_settings

    val myPartnerContentResId = R.string.my_partner_content

    fun getHealthConditionsTitle(context: Context, configuration: AppPreferences): String {
        return if (configuration.appMode == AppMode.OVIA) {
            context.getString(R.string.health_conditions)
        } else {
            context.getString(R.string.health_conditions_complications)
        }
    }

    private fun Context.openFragment(configuration: AppPreferences) {
        if (configuration.appMode == AppMode.OVIA) {
            BaseFragmentHolderActivity.launch(this, "DoctorProviderFragment")
        } else {
            BaseFragmentHolderActivity.launch(this, "HealthcareInfoFragment")
        }
    }
}
