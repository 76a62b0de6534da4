/*
 * Base activity for the main screen. It hosts one fragment at a time in R.id.container and sends
 * every navigation through showFragment, showFragmentReplacing or showRootFragment into
 * showFragmentInternal, which detaches or removes the current fragment, reuses or re-adds a
 * fragment found by tag, and commits. Subclasses supply the layout, the root and default
 * fragments, the tag-to-fragment factory and the top-level rule. onCreate registers two local
 * receivers that onDestroy unregisters, starts Firebase, advertising id and locale work, and
 * routes back presses to navigateBack. A data-change broadcast becomes a pending runnable that
 * runs at once, or at the next onResume if state is already saved.
 */
package com.britezo.ovia.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.britezo.ovia.application.BaseApplication
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.dordevan.helpshiftwrapper.HelpshiftWrapper
import com.britezo.ovia.R
import com.britezo.ovia.data.network.update.SimpleDelete
import com.britezo.ovia.services.locale.UpdateLocaleWorker
import com.britezo.ovia.ui.fragment.BaseFragment
import com.britezo.ovia.ui.logpage.LogPageChangeListener
import java.io.IOException
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.fcm.injection.PushNotificationHandler
import androidx.fragment.app.FragmentManager
import timber.log.Timber
import text.localDateTimeToCalendar

abstract class MainActivity : PermissionActivity() {

    @Inject
    lateinit var helpshiftWrapper: HelpshiftWrapper

    /**
     * Holds at most one undelivered change date. A newer broadcast overwrites an older one, and
     * the runnable clears this field after it runs.
     */
    private var pendingChangesRunnable: Runnable? = null

    /**
     * Registered in onCreate for the settings-updated action. Any such broadcast triggers the
     * subclass refresh in onDataChanged.
     */
    private val settingsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onDataChanged()
        }
    }

    private val dataChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // When the extra is missing, -1 is passed, and scheduleChangesDate then uses the
            // current time.
            scheduleChangesDate(intent.getLongExtra("arg_changes_date_millis", -1))
        }
    }

    @get:LayoutRes
    protected abstract val layoutResId: Int

    /**
     * @return default fragment that should be displayed upon entering the main screen
     */
    protected abstract val defaultFragment: Fragment

    /**
     * @return tag of the default fragment
     */
    protected abstract val rootTag: String

    /**
     * Passes the changes date to the current fragment if it listens for log page data changes
     * @param changesDate date of the changes
     * @return true if the current fragment received the date, otherwise false
     */
    protected open fun onChangesDateChanged(changesDate: Calendar): Boolean {
        // Only a fragment that implements LogPageChangeListener gets the date. Otherwise false
        // tells the subclass that nobody handled it.
        if (getCurrentFragment() is LogPageChangeListener) {
            val fragment = getCurrentFragment() as LogPageChangeListener
            fragment.onLogDataChanged(changesDate)
            return true
        }
        return false
    }

    /**
     * Implement and execute refreshes for data that may be changed
     */
    protected abstract fun onDataChanged()

    /**
     * Called after a fragment was shown without being added to the back stack
     * @param tag fragment tag
     */
    protected abstract fun onFragmentShown(tag: String)

    /**
     * Handles the extras of the current intent (if any)
     */
    protected open fun handleIntentExtras() {
        // A tag in the "extraTag" extra opens that fragment, built by createFragment with the
        // optional "extraParam" bundle. With no tag, the root fragment is shown. On API 33 and
        // above the typed getParcelableExtra overload is used.
        val tag = intent.getStringExtra("extraTag")
        val params = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("extraParam", Bundle::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Bundle>("extraParam")
        }
        if (tag != null) {
            val fragment = createFragment(tag, params)
            showFragmentReplacing(fragment, tag)
        } else {
            showRootFragment(defaultFragment, rootTag)
        }
    }

    /**
     * @param tag fragment tag
     * @return true if tag is for top level fragment, otherwise false
     */
    protected abstract fun isTopLevelTag(tag: String): Boolean

    /**
     * Never added to the back stack, so showFragmentInternal clears the back stack before showing
     * the root.
     */
    open fun showRootFragment(fragment: Fragment, tag: String) {
        showFragment(fragment, tag = tag, false)
    }

    fun showFragment(
        fragment: Fragment,
        tag: String,
        addToBackStack: Boolean,
        enterResId: Int = 0,
        exitResId: Int = 0,
    ) {
        // getCurrentTag returns "" when the container is empty, so the first fragment always
        // passes this check. Showing the fragment that is already current does nothing.
        if (tag == getCurrentTag()) {
            // don't show current fragment once again
            return
        }
        title = ""
        showFragmentInternal(tag, fragment, addToBackStack, enterResId, exitResId, false)
    }

    /**
     * Passes replace = true, so a fragment already registered under this tag is dropped and the
     * given instance is added. Unlike showFragment, there is no same-tag early return.
     */
    open fun showFragmentReplacing(fragment: Fragment, tag: String) {
        title = ""
        showFragmentInternal(tag, fragment, false, 0, 0, true)
    }

    protected fun scrollToTop() {
        val fragment = getCurrentFragment()
        if (fragment is ScrollToTopView) {
            fragment.scrollToTop()
        }
    }

    /**
     * @param tag fragment tag
     * @return desired fragment instance associated with tag
     */
    protected abstract fun createFragment(tag: String, params: Bundle?): Fragment

    /**
     * The fragment currently in R.id.container, or null when none is there.
     */
    protected fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.container)
    }

    /**
     * @return tag of current fragment
     */
    protected fun getCurrentTag(): String {
        // Empty when there is no fragment or the fragment has no tag. Callers treat "" as "nothing
        // shown".
        return getCurrentFragment()?.tag.orEmpty()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The layout must be set before any fragment transaction targets R.id.container.
        setContentView(layoutResId)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(settingsReceiver, IntentFilter("com.britezo.ovia.settings_updated"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(dataChangedReceiver, IntentFilter("action_dlp_data_changed"))
        requestFirebaseTokens()
        sendAdvertisingId()
        ensureLocaleWorker()
        // The callback is always enabled, so every back press goes through navigateBack and not
        // the default handling.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = navigateBack()
            },
        )
    }

    /**
     * Clears the active screen stored in settings as the activity goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingsReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataChangedReceiver)
        BaseApplication
            .getInstance()
            .getSettings()
            .setActiveScreen(null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent makes handleIntentExtras read the new extras and not those of the
        // launch intent.
        setIntent(intent)
        handleIntentExtras()
    }

    override fun onResume() {
        super.onResume()
        // Delivers a change date that arrived while state was saved.
        pendingChangesRunnable?.run()
    }

    /**
     * Launches Update Locale Worker in case no locale is stored.
     */
    private fun ensureLocaleWorker() {
        // Only an empty stored locale enqueues the worker.
        if (BaseApplication.getInstance().getSettings().getPreferredLocale().isEmpty()) {
            UpdateLocaleWorker.enqueue(applicationContext)
        }
    }

    private fun requestFirebaseTokens() {
        Timber
            .tag("OVIA_FIREBASE")
            .d("Checking if we should request FCM token")
        // Tokens are requested only for a logged-in user. Results arrive asynchronously in
        // handleFcmToken and handleInstallId.
        if (BaseApplication
                .getInstance()
                .getSettings()
                .isUserLoggedIn()
        ) {
            Timber.tag("OVIA_FIREBASE").d("Requesting Firebase token")
            FirebaseMessaging
                .getInstance()
                .token
                .addOnCompleteListener { task -> handleFcmToken(this@MainActivity, task) }
            Timber
                .tag("OVIA_FIREBASE")
                .d("Requesting Firebase Install id")
            FirebaseInstallations
                .getInstance()
                .id
                .addOnCompleteListener { task -> handleInstallId(task) }
        }
    }

    private fun navigateBack() {
        // Once state is saved, fragment commits and back-stack pops are not allowed, so the press
        // is ignored.
        if (isStateSaved()) {
            return
        }
        // The current BaseFragment gets the first chance to consume the press.
        if (getCurrentTag().isNotEmpty()) {
            if (supportFragmentManager.findFragmentByTag(getCurrentTag()) is BaseFragment) {
                val baseFragment = supportFragmentManager.findFragmentByTag(getCurrentTag()) as BaseFragment
                if (baseFragment.handleBackPressed()) {
                    return
                }
            }
        }
        // On the root, or with nothing shown, back closes the activity.
        if (getCurrentTag().isEmpty() || getCurrentTag() == rootTag) {
            finish()
        } else {
            // For example, a non-root screen shown without the back stack has zero entries, so
            // back returns to the default fragment under rootTag.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                showFragment(defaultFragment, rootTag, false)
            }
        }
    }

    /**
     * The date is wrapped in a runnable so that it can be delivered at once or deferred to
     * onResume.
     */
    private fun scheduleChangesDate(millis: Long) {
        pendingChangesRunnable = Runnable {
            val cal = Calendar.getInstance()
            // -1 keeps the current time. Any other value, including 0, is used as epoch
            // milliseconds.
            if (millis != -1L) {
                cal.timeInMillis = millis
            }
            onChangesDateChanged(cal)
            pendingChangesRunnable = null
        }
        // When state is saved, the runnable stays in pendingChangesRunnable until onResume runs
        // it.
        if (!isStateSaved()) {
            pendingChangesRunnable?.run()
        }
    }

    private fun sendAdvertisingId() {
        // Runs on IO because getAdvertisingIdInfo blocks. lifecycleScope cancels the work when the
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@MainActivity)
                // The stored entry is removed via SimpleDelete with key "221" and today's date in
                // ISO yyyy-MM-dd form.
                if (advertisingIdInfo.isLimitAdTrackingEnabled) {
                    // Ad tracking is limited, so the stored entry is deleted instead
                    BaseApplication.getInstance()
                        .getRestService()
                        .deleteData(SimpleDelete("221", LocalDate.now().toString()))
                } else {
                    val advertisingId = advertisingIdInfo.id
                    // A null or empty id is not sent.
                    if (!advertisingId.isNullOrEmpty()) {
                        val networkService = BaseApplication
                            .getInstance()
                            .getRestService()
                        networkService.sendAdvertisingId(advertisingId)
                    }
                }
            } catch (e: IOException) {
                // Only these three exception types are caught and logged here.
                Timber.d(e)
            } catch (e: GooglePlayServicesNotAvailableException) {
                Timber.d(e)
            } catch (e: GooglePlayServicesRepairableException) {
                Timber.d(e)
            }
        }
    }

    /**
     * Cleans back stack
     */
    private fun clearBackStack() {
        if (isStateSaved()) {
            return
        }
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Performs fragment adding/replacing operation
     * @param fragment fragment to be added to the container view
     * @param tag fragment tag
     * @param addToBackStack use back stack
     * @param enterResId enter animation resource id
     * @param exitResId exit animation resource id
     * @param replace whether an existing fragment with the same tag should be dropped
     */
    private fun showFragmentInternal(
        tag: String,
        fragment: Fragment,
        addToBackStack: Boolean,
        enterResId: Int,
        exitResId: Int,
        replace: Boolean,
    ) {
        // While state is saved, the request is dropped silently and the fragment is not shown.
        if (isStateSaved()) {
            return
        }
        if (fragment is BaseFragment) {
            // Orientation is set before the transaction, based on the incoming fragment.
            lockOrientation(fragment)
        }
        if (!addToBackStack) {
            // Navigation that skips the back stack also erases the existing history.
            clearBackStack()
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // When both ids are 0, the default slide animations are used. The same pair is reused for
        // pop enter and pop exit.
        if (enterResId == 0 && exitResId == 0) {
            fragmentTransaction.setCustomAnimations(
                R.anim.fragment_slide_in_right,
                R.anim.fragment_slide_out_left,
                R.anim.fragment_slide_in_right,
                R.anim.fragment_slide_out_left,
            )
        } else {
            fragmentTransaction.setCustomAnimations(enterResId, exitResId, enterResId, exitResId)
        }
        // A top-level current fragment is removed, discarding it. Any other current fragment is
        // detached, which keeps it in the manager so it can be reattached later by tag.
        val currentFragment = getCurrentFragment()
        if (currentFragment != null) {
            if (currentFragment.tag != null) {
                if (isTopLevelTag(currentFragment.tag!!)) {
                    fragmentTransaction.remove(currentFragment)
                } else {
                    fragmentTransaction.detach(currentFragment)
                }
            } else {
                fragmentTransaction.detach(currentFragment)
            }
        }
        var foundFragment = supportFragmentManager.findFragmentByTag(tag)
        // Top-level tags and replace calls always get a fresh instance. The found fragment is
        // removed unless it is the current top-level fragment, which the step above already
        // removed. Example: the current fragment is "home", which is top-level, and
        // showFragmentReplacing("home") is called. The fragment is removed once above, skipped
        // here, and then the new instance is added.
        if (isTopLevelTag(tag) || replace) {
            // drop saved instance state
            if (foundFragment != null && !(foundFragment === currentFragment && isTopLevelTag(tag))) {
                fragmentTransaction.remove(foundFragment)
            }
            foundFragment = null
        }
        if (foundFragment == null) {
            // When a detached fragment with this tag exists, it is reattached with its state, and
            // the passed instance is not used.
            fragmentTransaction.add(R.id.container, fragment, tag)
        } else {
            fragmentTransaction.attach(foundFragment)
        }
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null)
        }
        if (tag == rootTag) {
            // The root is committed synchronously, so getCurrentTag reflects it at once. Other
            // commits are asynchronous, so getCurrentTag can still return the old tag right after
            // this call.
            fragmentTransaction.commitNow()
        } else {
            fragmentTransaction.commit()
        }
        if (!addToBackStack) {
            // Subclasses are notified only for navigation that is not on the back stack.
            onFragmentShown(tag)
        }
    }

    /**
     * Locks orientation depending on fragment's lock orientation rule
     * @param fragment base fragment
     */
    private fun lockOrientation(fragment: BaseFragment) {
        // Portrait-only fragments lock portrait. Any other fragment follows the sensor.
        requestedOrientation = if (fragment.isPortraitOnly()) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    companion object {
        /**
         * A failed task is only logged and not retried. On success, the token goes to
         * PushNotificationHandler together with the activity's injected helpshiftWrapper.
         */
        private fun handleFcmToken(activity: MainActivity, task: Task<String>) {
            if (!task.isSuccessful) {
                Timber
                    .tag("OVIA_FIREBASE")
                    .d("Failed to get Firebase Messaging token.")
                Timber
                    .tag("OVIA_FIREBASE")
                    .d("Exception: " + task.exception?.message)
                return
            }
            val token = task.result
            PushNotificationHandler().handleNewToken(token, activity.helpshiftWrapper)
        }

        /**
         * A failed task is only logged. A successful install id is stored in settings.
         */
        private fun handleInstallId(task: Task<String>) {
            if (!task.isSuccessful) {
                Timber.d("Failed to get Firebase Instance ID")
                return
            }
            val result = task.result
            Timber
                .tag("OVIA_FIREBASE")
                .d("New install id received: $result")
            BaseApplication
                .getInstance()
                .getSettings()
                .setFirebaseInstallId(result)
        }

        /**
         * Sends "action_entry_data_changed" with the date, entry type and forceToday flag. This
         * action differs from the one dataChangedReceiver listens for.
         */
        fun broadcastEntryDataChanged(
            context: Context,
            changesDate: LocalDateTime,
            entryType: Int,
            forceToday: Boolean,
        ) {
            val intent = Intent("action_entry_data_changed")
            // The LocalDateTime is converted to a Calendar before it is put into the intent.
            intent.putExtra("arg_changes_date", changesDate.localDateTimeToCalendar())
            intent.putExtra("arg_data_entry_type", entryType)
            intent.putExtra("arg_refresh_calendar", forceToday)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
