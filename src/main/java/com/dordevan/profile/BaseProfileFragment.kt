/*
 * An abstract fragment that builds a Compose profile screen: subclasses supply the header and
 * body, and this class offers shared sections (avatar, email banner, health conditions, healthcare
 * info, partner, personal info, footer, log-out dialog) that read a GoalManagementState model.
 * Taps on those sections open other screens through BaseFragmentHolderActivity and log an
 * analytics selection. Every data change goes to the view model from getProfileViewModel: profile
 * fields reload on each resume, the health-conditions result updates a count, and settings
 * broadcasts are handled between onStart and onStop. For the avatar, MediaActionDialog calls back
 * into the DismissListener methods, which capture or pick an image through PicturesHandler.
 * uploadImage then sends it with AwsPhotoUpload, stores the link and purges the cached avatar.
 */
package com.dordevan.profile

import app.analytics.Analytics
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.fragment.compose.content
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import apptentive.com.android.feedback.Apptentive
import coil.imageLoader
import coil.memory.MemoryCache
import com.dordevan.awssdkwrapper.AwsPhotoUpload
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.dp16
import com.dordevan.branding.theme.color75
import com.dordevan.branding.theme.iconSpacing
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.LabelledOptions
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.heading
import com.dordevan.profile.mypartner.MyPartnerTextContent
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.BaseComposeFragment
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFragment
import com.britezo.ovia.utils.DismissListener
import com.britezo.ovia.utils.FileStorageUtils
import com.britezo.ovia.utils.PicturesHandler
import com.squareup.phrase.Phrase
import app.files.ImageFileNamer
import java.io.File
import app.ui.MediaActionDialog
import res.R
import app.settings.views.EmailVerificationBanner
import app.settings.views.SettingsItem
import app.settings.views.SettingsItemGroup
import com.britezo.ovia.theme.AppTheme

/**
 * T fixes the state type that every section composable reads from; the DismissListener callbacks
 * below receive the media dialog's button presses.
 */
abstract class BaseProfileFragment<T : GoalManagementState> : BaseComposeFragment(),
    DismissListener {

    /**
     * Both pickers are lateinit and only assigned in onViewCreated, so any composable or listener
     * callback that runs before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaActionsPicker: MediaActionDialog
    private lateinit var mediaContentPicker: PicturesHandler

    /**
     * partnerCode and partnerValue start at -1 and are only read when the partner group is tapped,
     * where they become MyPartnerTextContent; nothing in this class assigns them.
     */
    var partnerCode = -1
    var partnerValue = -1
    /**
     * Built in onViewCreated from two string arrays and a label resource.
     */
    private var profileItems: LabelledOptions? = null

    /**
     * Must be assigned before healthConditions composes, since it is passed straight to
     * HealthConditions.
     */
    lateinit var healthConditionsLabel: String

    /**
     * These four function fields are lateinit and have no default here, so whoever creates the
     * fragment must set them before the related taps or broadcasts happen. getMainActivityIntent
     * is called with -1 in updateSettings.
     */
    lateinit var getMainActivityIntent: (Context, Int) -> Intent
    lateinit var getCalendarIntent: (Context) -> Intent
    lateinit var launchHealthPlan: (Context, String) -> Unit
    lateinit var launchDoctorProvider: (Context) -> Unit

    /**
     * Registered as a field initializer because registerForActivityResult has to run before the
     * fragment reaches STARTED. Any result code other than RESULT_OK leaves the count unchanged.
     */
    private val healthConditionsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // An extra of 3 becomes setHealthConditionsCount(3); missing data or a missing extra
            // gives 0.
            val healthConditions =
                result.data?.extras?.getInt("healthConditionsCount") ?: 0
            getProfileViewModel().setHealthConditionsCount(healthConditions)
        }
    }

    /**
     * Status 22 restarts the main and calendar screens; every other value, including the
     * receiver's default of 50, only refreshes the personal info.
     */
    private fun updateSettings(status: Int) {
        if (status == 22) {
            // Reschedule local notifications and restart the main and calendar screens
            LocalNotificationRefreshService.enqueueWork(requireContext().applicationContext)
            // startActivities puts the last intent on top, so the calendar screen is shown with
            // the main screen behind it.
            val intents = arrayOf(
                getMainActivityIntent(requireContext(), -1),
                getCalendarIntent(requireContext())
            )
            // If the fragment is detached, no screens open, but the notification work above has
            // already been queued.
            activity?.startActivities(intents)
        } else {
            getProfileViewModel().onPersonalInfoChanged()
        }
    }

    /**
     * Only receives broadcasts while registered, which is from onStart until onStop.
     */
    private val settingsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the status extra yields 50 and therefore takes the non-22
            // branch.
            val status: Int = intent.getIntExtra("com.britezo.ovia.services.status", 50)
            updateSettings(status)
        }
    }

    private val viewModelLazy: BaseProfileViewModel by viewModels()

    /**
     * Open so a subclass can return its own view model; all calls in this class go through this
     * method rather than viewModelLazy, so an override reaches every path.
     */
    protected open fun getProfileViewModel() : BaseProfileViewModel = viewModelLazy

    /**
     * The getter runs again on each access and is null while the fragment has no context, in which
     * case cache removal does nothing.
     */
    private val imgCache
        get() = context?.imageLoader

    /**
     * Both the disk and the memory entry under the "cacheAvatar" key are cleared, so the next
     * avatar load cannot show the old image from either cache.
     */
    private fun removeImageFromCache() {
        imgCache?.diskCache?.remove("cacheAvatar")
        imgCache?.memoryCache?.remove(MemoryCache.Key("cacheAvatar"))
    }

    /**
     * Builds the remote file name, uploads the file under that name, and only on success records
     * the matching link in the view model.
     */
    private fun uploadImage(imgPath: String) {
        val file = File(imgPath)
        // The size suffix is added only when FileStorageUtils classifies the path as an IMAGE
        // media type.
        val fileName = ImageFileNamer(file, getProfileViewModel().getUserCode2(), true)
            .setAddSizeSuffix(FileStorageUtils.getMediaType(imgPath) == FileStorageUtils.MediaType.IMAGE)
            .getFilePath()
        // The link is built locally from the same fileName used as the upload key, so the two must
        // stay in step. A host run serves the files from its own server, the app's server URL (server.url).
        val imageLink = (System.getProperty("server.url") ?: "https://files.example/") + "user_images/" + fileName
        // On success, updateAvatar gets the link and clears the cache in its completion callback.
        // On failure, onRequestFailed is called and the cache is left alone.
        AwsPhotoUpload.getValue(requireContext())
            .uploadFile(fileName, file, {
                getProfileViewModel().updateAvatar(imageLink) { removeImageFromCache() }
            }, {
                getProfileViewModel().onRequestFailed()
            })
    }

    override fun getScreenName(): String = "ProfileFragment"

    /**
     * Every section tap logs the same event name, and the tapped item is stored in the "selection"
     * property.
     */
    protected fun trackSelection(analyticValue: String) {
        Analytics.logEventWithProperty(
            "ProfileItemSelected",
            "selection",
            analyticValue
        )
    }

    //region COMPOSABLES

    @Composable
    protected fun profilePicture(model: T) { ProfilePicture(model.infoText,
    mediaActionsPicker, model.isDialogVisible) }

    /**
     * Dismissing the error dialog resets progress, which the view model uses to clear the dialog
     * state.
     */
    @Composable
    protected fun avatarUploadErrorDialog() { AvatarUploadErrorDialog { getProfileViewModel().resetProgress() } }

    @Composable
    protected fun emailVerification(model: T) {
        // The banner is composed only when model.isEnabled is true, and tapping it opens
        // EmailVerificationFragment with the arguments from createArguments(true, 2).
        if (model.isEnabled) EmailVerificationBanner({
            BaseFragmentHolderActivity.launchWithArguments(
                context,
                "EmailVerificationFragment",
                EmailVerificationFragment.createArguments(true, 2)
            )
        }) }

    @Composable
    fun healthConditions(model: T) {
        // The screen is opened through healthConditionsLauncher rather than startActivity, so its
        // result comes back to the launcher callback above.
        HealthConditions(
            model.selectedIndex,
            healthConditionsLabel, onClick = {
                val healthConditionsIntent =
                    BaseFragmentHolderActivity.createIntent(context, "HealthConditionsFragment")
                healthConditionsLauncher.launch(healthConditionsIntent)
                trackSelection("Health conditions")
                Apptentive.engage("PrfSCXT")
            })
    }

    @Composable
    protected fun footer(enabled: Boolean) {
        // Opens settings and then finishes the host activity, so back from settings does not come
        // back to this profile screen. finish only schedules the close, so trackSelection still
        // runs.
        ProfileFooter({
            val intent =
                BaseFragmentHolderActivity.createIntent(activity, "SettingsFragment")
            startActivity(intent)
            requireActivity().finish()

            trackSelection("Settings")
        }, enabled) }

    @Composable
    protected fun logOutDialog() {
        // Confirming logs out with the reason "manual"; both dismiss paths reset progress so the
        // dialog can close.
        AlertDialog(
            title = stringResource(R.string.log_out_dialog_title),
            confirmText = stringResource(R.string.log_out),
            dismissText = stringResource(android.R.string.cancel),
            onConfirm = { BaseApplication.getInstance().logout("manual") },
            onDismissRequest = { getProfileViewModel().resetProgress() },
            onDismiss = { getProfileViewModel().resetProgress() },
        )
    }

    @Composable
    protected fun myHealthcareInfo(model: T, modifier : Modifier = Modifier) {
        Column(
            modifier = modifier
        ) {
            heading(
                text = stringResource(id = R.string.my_healthcare_info),
            )
            val userPlanText = stringResource(id = R.string.health_plan)
            // For a confirmed member, the value text is empty and the plus-member label is shown
            // instead; otherwise the "not a member" text appears with no trailing label.
            val benefitText =
                if (model.isConfirmed) "" else stringResource(id = R.string.not_a_member)
            val memberLabel: (@Composable () -> Unit)? =
                if (model.isConfirmed) { { plusMemberLabel() } } else null

            SettingsItem(
                label = userPlanText,
                onClick = {
                    launchHealthPlan(requireContext(), "profile")
                    trackSelection("My Plus benefits")
                    Apptentive.engage("PrfHIXT")
                },
                value = benefitText,
                trailingContent = memberLabel)
            // The two rows share one onClick that opens the doctor/provider flow; only the last
            // row turns off its divider.
            SettingsItemGroup(
                *arrayOf(
                    {
                        SettingsItem(
                            label = stringResource(id = R.string.doctor_provider),
                            value = model.title.ifEmpty { stringResource(id = R.string.doctor_provider_empty) }
                        )
                    },
                    {
                        SettingsItem(
                            label = stringResource(id = R.string.hospital),
                            value = model.description.ifEmpty { stringResource(id = R.string.not_set) },
                            showDivider = false
                        )
                    },
                ),
                onClick = {
                    launchDoctorProvider(requireContext())
                    trackSelection("Doctor/provider, hospital")
                },
                showDivider = false
            )
        }
    }

    @Composable
    protected fun myPartner(model: T, modifier: Modifier = Modifier) {
        Column(
            modifier = modifier
        ) {
            heading(
                text = stringResource(id = R.string.my_partner)
            )
            // Resolved once and reused as the fallback for both partner rows.
            val afterEmpty = stringResource(id = R.string.not_set)
            SettingsItemGroup(
                *arrayOf(
                    {
                        SettingsItem(
                            label = stringResource(id = R.string.partner_first_label),
                            value = model.hint.ifEmpty { afterEmpty }
                        )
                    },
                    {
                        SettingsItem(
                            label = stringResource(id = R.string.partner_second_label),
                            value = model.actionLabel.ifEmpty { afterEmpty },
                            showDivider = false
                        )
                    },
                ),
                onClick = {
                    val content = MyPartnerTextContent(partnerCode, partnerValue)
                    val arguments = Bundle()
                    arguments.putParcelable("content", content)
                    BaseFragmentHolderActivity.launchWithArguments(
                        context,
                        "MyPartnerFragment",
                        arguments
                    )
                    trackSelection("My partner")
                },
                showDivider = false
            )
            // A full-width divider closes the partner section, while the group's own last divider
            // stays off.
            divider(
                color = color75,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }

    @Composable
    private fun plusMemberLabel() {
        // The trailing label used by myHealthcareInfo for confirmed members: text followed by a
        // tinted icon, with bottom padding to line up with the row.
        Row(
            modifier = Modifier.padding(bottom = dp14),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.plus_member),
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_plus_member),
                contentDescription = null,
                modifier = Modifier.padding(start = iconSpacing).size(dp16),
                tint = BrandedTheme.colors.primary
            )
        }
    }

    @Composable
    protected fun personalInfo(model: T, modifier: Modifier = Modifier) {
        Column(
            modifier = modifier
        ) {
            heading(
                text = stringResource(id = R.string.personal_info),
            )
            val afterEmpty = stringResource(id = R.string.not_set)

            // Five rows open PersonalInfoFragment on tap. Only the second and fifth fall back to
            // the "not set" text; goalLabel, subtitle and buttonText are shown even if empty.
            SettingsItemGroup(
                *arrayOf(
                    {
                        SettingsItem(
                            label = stringResource(id = R.string.personal_info_first_label),
                            value = model.goalLabel
                        )
                    },
                    {
                        SettingsItem(
                            label = stringResource(id = R.string.personal_info_second_label),
                            value = model.pastDataText.ifEmpty { afterEmpty }
                        )
                    },
                    {
                        SettingsItem(
                            label = stringResource(id = R.string.personal_info_third_label),
                            value = model.subtitle
                        )
                    },
                    {
                        SettingsItem(
                            label = stringResource(id = R.string.personal_info_fourth_label),
                            value = model.buttonText,
                        )
                    },
                    {
                        SettingsItem(
                            label = stringResource(id = R.string.personal_info_fifth_label),
                            value = model.errorText.ifEmpty { afterEmpty },
                            showDivider = false
                        )
                    }
                ),
                onClick = {
                    BaseFragmentHolderActivity.launch(context, "PersonalInfoFragment")
                    trackSelection("Personal info")
                },
                showDivider = false
            )
        }
    }

    @Composable
    protected abstract fun composeHeaderSection()

    @Composable
    protected abstract fun composeBodySection()

    /**
     * The header is composed before the body, so it appears above it in the order emitted.
     */
    @Composable
    override fun ComposableContent() {
        composeHeaderSection()
        composeBodySection()
    }

    //endregion COMPOSABLES

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        // The subclass sections are wrapped in AppTheme inside the ComposeView returned here.
        return content {
            when {
                BaseApplication.getInstance().isFertilityApp -> AppTheme { ComposableContent() }
                else -> AppTheme { ComposableContent() }
            }
        }
    }

    /**
     * onConfirm takes a photo and onClose picks an existing image; both send the resulting path to
     * uploadImage.
     */
    override fun onConfirm() { mediaContentPicker.takePhoto { imgPath -> uploadImage(imgPath) } }
    override fun onClose() { mediaContentPicker.pickImage { imgPath -> uploadImage(imgPath) } }
    override fun onCancelled() { super.onCancelled() }
    /**
     * Retry deletes the avatar on the server side of the view model, then clears the cached copy
     * in its completion callback.
     */
    override fun onRetry() { getProfileViewModel().deleteAvatar { removeImageFromCache() } }
    override fun onDismiss() { super.onDismiss() }

    /**
     * Reloading on every resume means edits made in the screens opened from this one show up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        getProfileViewModel().loadProfileFields()
    }

    /**
     * Registration here is paired with unregistration in onStop, so broadcasts sent while the
     * fragment is stopped are not received.
     */
    override fun onStart() {
        super.onStart()
        val lbmSettingsFilter =
            IntentFilter("com.britezo.ovia.settings_updated")
        LocalBroadcastManager
            .getInstance(requireContext())
            .registerReceiver(settingsReceiver, lbmSettingsFilter)

    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager
            .getInstance(requireContext())
            .unregisterReceiver(settingsReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title comes from the profile_title template, with user_name filled from the view
        // model.
        activity?.setTitle(
            Phrase
                .from(resources, R.string.profile_title)
                .put("user_name", getProfileViewModel().getUserFirstName2())
                .format()
                .toString()
        )

        // The two string arrays and the label resource are combined into profileItems.
        val profileItemValues = resources.getStringArray(R.array.attrIdThird)
        val profileItemIds = resources.getStringArray(R.array.attrIdFourth)
        val profileItemNames = resources.getString(R.string.profile_options_label)

        profileItems = LabelledOptions(profileItemValues, profileItemIds, profileItemNames)

        // Bound to viewLifecycleOwner at STARTED, so the menu is added while the view is at least
        // started and removed when it drops below that or is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.profile, menu)

                val saveItem = menu.findItem(R.id.profile_action)
                // The save action is handled on the action view's own click listener, because
                // onMenuItemSelected returns false for every item.
                saveItem.actionView?.setOnClickListener {
                    getProfileViewModel().onProfileUpdated()
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem) = false

            },
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        )

        // The media dialog gets this fragment as its listener, so its buttons arrive at onConfirm,
        // onClose, onCancelled, onRetry and onDismiss.
        mediaActionsPicker = MediaActionDialog(requireActivity(), this)
        val mediaHandler = PicturesHandler(this)
        // Square cropping is switched on before the handler is stored, so every photo or pick that
        // follows is cropped square before upload.
        mediaHandler.startSquareCrop()
        mediaContentPicker = mediaHandler
    }

    companion object
}
