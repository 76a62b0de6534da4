/*
 * Opens a Helpshift support screen from a short-lived activity. onCreate sets the layout and
 * passes the intent's fragment tag to openHelpshift. openHelpshift clears the notification flag,
 * sends the user details and builds HelpshiftExtraData from AppPreferences, the intent's custom
 * issue fields and optional FAQ search parameters. It then opens a conversation or the FAQs and
 * finishes. The wrapper's callback saves the returned conversation id to AppPreferences. Callers
 * build the intent through the companion launcher, and the lateinit injected fields must be set
 * before onCreate reaches openHelpshift.
 */
package com.britezo.ovia.helpshift

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.dordevan.helpshiftwrapper.HelpshiftExtraData
import com.dordevan.helpshiftwrapper.HelpshiftWrapper
import com.britezo.ovia.R
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.model.enums.AppMode
import javax.inject.Inject
import text.isNotNullOrEmpty
import app.ui.setupStatusBar as setupContentView

class HelpshiftHolderActivity : BaseHelpshiftActivity() {

    @Inject
    lateinit var helpshiftWrapper: HelpshiftWrapper

    @Inject
    lateinit var config: AppPreferences

    /**
     * finish() runs right after the show call, so this activity does not stay on once Helpshift
     * has been started.
     */
    private fun openHelpshift(tag: String?) {
        hideTitle()

        config.setHasHelpshiftNotifications(false)
        helpshiftWrapper.setUserDetails(config.userFirstName, config.userEmail)
        val isUserEnt = config.isUserEnt
        val extras = mapOf(
            EXTRA_IS_ENTERPRISE_USER to isUserEnt.toString(),
            EXTRA_SENTRY_ID to config.sentryId,
        )
        // Enterprise users get the single "enterprise" tag, and everyone else passes null rather
        // than an empty array.
        val enterpriseTags = if (isUserEnt) arrayOf(ENTERPRISE_TAG) else null
        @Suppress("UNCHECKED_CAST")
        val customIssueFields = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_CUSTOM_ISSUE_FIELDS, HashMap::class.java) as HashMap<String, Any>?
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_CUSTOM_ISSUE_FIELDS) as? HashMap<String, Any>
        } ?: linkedMapOf<String, Any>()
        // Both IS_ENTERPRISE_TAG and ENTERPRISE_TAG are "enterprise". Here it is the key for the
        // Boolean, and it overwrites any value under that key from the caller.
        customIssueFields[IS_ENTERPRISE_TAG] = isUserEnt
        if (isUserEnt) {
            val insuranceInfo = config.insuranceInfo
            // A missing employer or insurance name is stored as an empty string, so both keys are
            // present for every enterprise user.
            customIssueFields[EMPLOYER_TAG] = insuranceInfo.employerName ?: ""
            customIssueFields[INSURANCE_TAG] = insuranceInfo.insuranceName ?: ""
        }
        // Only statuses 1 to 6 have a label. Any other value gives null, so glom_status is not
        // written and a value supplied by the caller stays.
        glomStatusLabel(config.glomStatus)
            ?.takeIf(String::isNotNullOrEmpty)
            ?.let {
                customIssueFields[GLOM_STATUS_TAG] = it
            }
        val helpshiftExtraData = HelpshiftExtraData(extras, enterpriseTags, customIssueFields, buildSearchParams(tag))
        // Only the exact CONVERSATION tag opens a conversation. FAQS, any other string and null
        // all open the FAQs.
        if (tag == CONVERSATION) {
            helpshiftWrapper.showConversation(this, helpshiftExtraData) {
                storeConversationId(it)
            }
        } else {
            helpshiftWrapper.showFaqs(this, helpshiftExtraData) {
                storeConversationId(it)
            }
        }
        finish()
    }

    private fun glomStatusLabel(glomStatus: Int): String? {
        return when (glomStatus) {
            1 -> "Glom Ovia"
            2 -> "Glom Pregnancy"
            3 -> "Glom Ovia + Legacy Pregnancy"
            4 -> "Glom Pregnancy + Legacy Pregnancy"
            5 -> "Legacy Ovia"
            6 -> "Legacy Pregnancy"
            else -> null
        }
    }

    /**
     * Returns parameters only for the FAQS tag in the fertility app. For example, in pregnancy
     * mode it gives tags ["everyone", "pregnancy"] with operator "OR", so FAQs for either audience
     * match.
     */
    private fun buildSearchParams(tag: String?): Map<String, Any>? {
        if (tag == FAQS && OviaApplication.getInstance().isFertilityApp) {
            val searchTags = mutableListOf(AUDIENCE_TAG_EVERYONE)
            searchTags.add(
                if (config.getAppMode() == AppMode.PREGNANCY) {
                    AUDIENCE_TAG_PREGNANCY
                } else {
                    AUDIENCE_TAG_OVIA
                }
            )
            return mapOf(
                SEARCH_PARAMETERS_TAGS to searchTags.toTypedArray(),
                SEARCH_PARAMETERS_TAG_OPERATOR to SEARCH_PARAMETERS_TAG_OPERATOR_OR
            )
        } else {
            return null
        }
    }

    /**
     * Each callback replaces the stored value with the newest id.
     */
    private fun storeConversationId(id: String) {
        config.helpshiftFields = id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById call below; otherwise that lookup finds
        // no view.
        setupContentView {
            setContentView(R.layout.helpshift_holder_activity)
        }
        findViewById<View>(R.id.adjust_parent_view_included_layout)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.helpshift_background))
        // A missing tag extra passes null, which opens the FAQs with no search parameters.
        openHelpshift(intent.getStringExtra(EXTRA_FRAGMENT_TAG))
    }

    companion object HelpshiftLauncher {
        fun launch(context: Context, tag: String) {
            context.startActivity(createIntent(context, tag))
        }

        /**
         * A null customIssueFields is read back as null, so openHelpshift starts from an empty
         * map.
         */
        fun createIntent(context: Context, tag: String, customIssueFields: HashMap<String, Any>? = null): Intent {
            val intent = Intent(context, HelpshiftHolderActivity::class.java)
            intent.putExtra(EXTRA_FRAGMENT_TAG, tag)
            intent.putExtra(EXTRA_CUSTOM_ISSUE_FIELDS, customIssueFields)
            return intent
        }
    }
}

private const val EXTRA_FRAGMENT_TAG = "fragment_tag"
private const val ENTERPRISE_TAG = "enterprise"
private const val IS_ENTERPRISE_TAG = "enterprise"
private const val EMPLOYER_TAG = "employer"
private const val INSURANCE_TAG = "health_plan"
const val GLOM_STATUS_TAG = "glom_status"
const val EXTRA_CUSTOM_ISSUE_FIELDS = "custom_issue_fields"
const val FAQS = "helpshift_faq"
const val CONVERSATION = "helpshift_conversation"
private const val SEARCH_PARAMETERS_TAGS = "tags"
private const val SEARCH_PARAMETERS_TAG_OPERATOR = "operator"
private const val SEARCH_PARAMETERS_TAG_OPERATOR_OR = "OR"
private const val AUDIENCE_TAG_OVIA = "ovia"
private const val AUDIENCE_TAG_PREGNANCY = "pregnancy"
private const val AUDIENCE_TAG_EVERYONE = "everyone"
private const val EXTRA_IS_ENTERPRISE_USER = "isEnterpriseUser"
private const val EXTRA_SENTRY_ID = "ovia.sentry.id"
