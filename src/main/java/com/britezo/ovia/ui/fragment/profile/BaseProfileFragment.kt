/*
 * Builds a profile screen as a Compose fragment whose subclasses supply the header and bottom
 * content and reuse the protected section composables, which read fields of a ProfileModel
 * subtype. Profile state flows through BaseProfileViewModel: onResume reloads the profile, and
 * clicks, dialog dismissals, avatar changes and health-condition results all call back into it. An
 * avatar change goes from MediaActionsPicker to this fragment's picker callbacks, into
 * MediaContentPicker, then to onImageCreated, which uploads the file, tells the view model and can
 * clear Coil's cached avatar. onViewCreated must run before any composable or callback that
 * touches the lateinit pickers or states, and the three public lateinit values must be assigned
 * before their sections render or are clicked.
 */
package com.britezo.ovia.ui.fragment.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.analytics.Analytics
import apptentive.com.android.feedback.Apptentive
import coil.imageLoader
import coil.memory.MemoryCache
import com.dordevan.awssdkwrapper.AwsPhotoUpload
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.NewProviderView
import com.dordevan.branding.theme.views.SectionHeader
import com.dordevan.branding.theme.views.ThemedAlertDialog
import com.dordevan.branding.theme.views.ThemedDivider
import com.britezo.ovia.R
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.BaseComposeFragment
import com.britezo.ovia.ui.fragment.profile.mypartner.MyPartnerTextContent
import com.britezo.ovia.ui.fragment.settings.common.EmailVerificationBanner
import com.britezo.ovia.ui.fragment.settings.common.SettingsGroup
import com.britezo.ovia.ui.fragment.settings.common.SettingsItem
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationFragment
import com.britezo.ovia.utils.FileStorageUtils
import com.britezo.ovia.utils.MediaContentPicker
import com.britezo.ovia.utils.ProfileActionsListener
import com.squareup.phrase.Phrase
import java.io.File
import java.util.Locale
import media.MediaActionsPicker
import session.SessionManager
import upload.PhotoKeyBuilder

/**
 * T lets each subclass narrow the model type that every section composable receives, so one set of
 * section builders serves different profile models.
 */
abstract class BaseProfileFragment<T : ProfileModel> : BaseComposeFragment(), ProfileActionsListener,
        MediaContentPicker.Callback {

    private lateinit var mediaContentPicker: MediaContentPicker
    private lateinit var mediaActionsPicker: MediaActionsPicker
    /**
     * Lookup built in onViewCreated from the parallel state name and abbreviation arrays, and
     * indexed by the model's stateCode in PersonalInfo.
     */
    private lateinit var states: NewProviderView
    /**
     * Both selections start at -1 and are only read here, when the partner group packs them into
     * MyPartnerTextContent; this class never assigns them.
     */
    var firstSelection = -1
    var secondSelection = -1
    /**
     * Reading any of these three before assignment throws UninitializedPropertyAccessException, so
     * they must be set before the healthcare and health-condition sections are drawn or tapped.
     */
    lateinit var launchHealthPlan: (Context, String) -> Unit
    lateinit var launchDoctorProvider: (Context) -> Unit
    lateinit var healthConditionsLabel: String

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created, as the Activity Result API requires. Only RESULT_OK updates the count; missing data
     * or a missing extra yields 0, and any other result leaves the count unchanged.
     */
    private val healthConditionsLauncher =
            registerForActivityResult(StartActivityForResult()) { activityResult ->
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val healthConditionsCount =
                            activityResult.data?.extras?.getInt(PARAM_HEALTH_CONDITIONS_COUNT) ?: 0
                    viewModel.updateHealthConditionsCount(healthConditionsCount)
                }
            }

    private val viewModelDelegate by viewModels<BaseProfileViewModel>()

    /**
     * Open so a subclass can return its own view model; every call in this class goes through this
     * getter, so an override redirects all of them.
     */
    protected open val viewModel: BaseProfileViewModel
        get() = viewModelDelegate

    override fun getScreenName(): String {
        return "ProfileFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The greeting is formatted once per view creation, so a later change to userName shows
        // only after the view is recreated.
        activity?.title = Phrase.from(resources, R.string.profile_greeting)
            .put("user_name", viewModel.userName)
            .format().toString()
        val titles = resources.getStringArray(R.array.state_names)
        val ids = resources.getStringArray(R.array.state_abbreviations)
        states = NewProviderView(titles, ids, resources.getString(R.string.not_set))

        // Bound to viewLifecycleOwner at STARTED, the provider is added when the view starts and
        // removed when it stops, so recreating the view does not stack duplicate menus.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_profile, menu)
                val item = menu.findItem(R.id.action_profile)
                val customView = item.actionView
                // Only an item with an action view gets the click listener; taps go to the view
                // model rather than through onMenuItemSelected.
                customView?.setOnClickListener {
                    viewModel.onMenuActionClick()
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returning false leaves menu item selections unconsumed here so other handlers
                // can process them.
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)

        mediaActionsPicker = MediaActionsPicker(requireActivity(), this)

        mediaContentPicker = MediaContentPicker(this).also {
            it.initialize()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so edits made on the screens opened from this profile appear on
        // return.
        viewModel.loadProfile()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is handed to mediaContentPicker, which requires onViewCreated to have
        // initialized it first.
        mediaContentPicker.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onCameraOpened() {
        mediaContentPicker.openCamera()
    }

    override fun onGalleryOpened() {
        mediaContentPicker.openGallery()
    }

    override fun onDeleteAvatar() {
        // The cache-clearing function is passed as a callback, so the view model decides when the
        // stale avatar is dropped.
        viewModel.deleteAvatar(::removeImageFromCache)
    }

    override fun onImageCreated(imgPath: String) {
        val file = File(imgPath)

        // The key combines the file, the user id and a fixed flag, with setImage marking whether
        // the file's media type is IMAGE.
        val awsKey = PhotoKeyBuilder(file, viewModel.userId, true)
            .setImage(FileStorageUtils.getMediaType(imgPath) == FileStorageUtils.MediaType.IMAGE)
            .create()
        // The download URL is the key appended to a fixed storage path; computing it before the
        // upload lets the success callback hand it to the view model.
        val downloadUrl = "https://s3.amazonaws.com/example-bucket/user_images/$awsKey"

        // On success the view model gets the new URL plus the cache-clearing callback; on failure
        // it is told so it can report the error.
        AwsPhotoUpload.getInstance(requireContext()).upload(awsKey, file, {
            viewModel.updateAvatar(downloadUrl, ::removeImageFromCache)
        }) { viewModel.onAvatarUploadFailed() }
    }

    // Drops the cached avatar from both Coil caches so the new picture is loaded
    private fun removeImageFromCache() {
        // Both caches use the same "cacheAvatar" key; if the fragment is detached and context is
        // null, nothing is removed.
        context?.imageLoader?.diskCache?.remove("cacheAvatar")
        context?.imageLoader?.memoryCache?.remove(MemoryCache.Key("cacheAvatar"))
    }

    @Composable
    protected abstract fun renderHeader()

    @Composable
    override fun ComposableContent() {
        // The header is emitted before the bottom content, fixing their order on screen.
        renderHeader()
        renderBottomContent()
    }

    @Composable
    protected abstract fun renderBottomContent()

    @Composable
    protected fun ProfilePicture(model: T) {
        // Passing mediaActionsPicker lets avatar taps open the picker, whose choices come back as
        // onCameraOpened, onGalleryOpened or onDeleteAvatar on this fragment.
        ProfileAvatar(
            model.avatarUrl,
            mediaActionsPicker,
            model.avatarInitials,
        )
    }

    @Composable
    protected fun PersonalInfo(model: T, modifier: Modifier = Modifier) {
        Column(modifier = modifier) {
            SectionHeader(stringResource(id = R.string.personal_info))
            val noSelectedString = stringResource(id = R.string.optional)
            // The whole group is one click target that opens the personal info screen and logs the
            // selection.
            SettingsGroup(
                items = arrayOf<@Composable () -> Unit>(
                    {
                        SettingsItem(
                            stringResource(id = R.string.email),
                            value = model.email
                        )
                    },
                    {
                        val firstNameValue = model.firstName
                        SettingsItem(
                            stringResource(id = R.string.first_name),
                            value = firstNameValue.ifEmpty {
                                noSelectedString
                            }
                        )
                    },
                    {
                        SettingsItem(
                            stringResource(id = R.string.birthday),
                            value = model.birthday
                        )
                    },
                    {
                        SettingsItem(
                            stringResource(id = R.string.zip_code),
                            value = model.zipCode
                        )
                    },
                    {
                        SettingsItem(
                            stringResource(id = R.string.country), value = model.countryCode.let {
                                if (it.isEmpty()) {
                                    stringResource(id = R.string.not_set)
                                } else {
                                    Locale("", it).displayCountry
                                }
                            }
                        )
                    },
                    {
                        // The state row exists only for "US"; for any other country this item
                        // emits nothing.
                        if (model.countryCode == "US") {
                            SettingsItem(
                                stringResource(id = R.string.state),
                                value = states[model.stateCode]
                            )
                        }
                    },
                    {
                        val phoneNumberValue = model.phoneNumber
                        SettingsItem(
                            stringResource(id = R.string.phone_number),
                            value = phoneNumberValue.ifEmpty {
                                noSelectedString
                            },
                            showDivider = false
                        )
                    }
                ),
                onClick = {
                    BaseFragmentHolderActivity.start(context, "PersonalInfoFragment")
                    trackProfileItemSelected(analyticValue = "Personal info")
                },
                showDivider = false
            )
        }
    }

    @Composable
    private fun OviaPlusMemberLabel() {
        Row(
            modifier = Modifier.padding(bottom = ThemeDimens.labelBottomPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = stringResource(id = R.string.plus_member))
            Icon(
                painter = painterResource(id = R.drawable.ic_plus_member),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = ThemeDimens.iconStartPadding)
                    .size(ThemeDimens.labelIconSize),
                tint = BrandedTheme.colors.primary,
            )
        }
    }

    @Composable
    protected fun MyHealthcareInfo(model: T, modifier: Modifier = Modifier) {
        Column(modifier = modifier) {
            SectionHeader(stringResource(id = R.string.my_healthcare_info))
            val oviaPlusBenefits = stringResource(id = R.string.my_benefits)
            SettingsItem(
                title = oviaPlusBenefits,
                value = when {
                    model.isPlusMember -> {
                        ""
                    }

                    else -> {
                        stringResource(id = R.string.plus_benefits_summary)
                    }
                },
                onClick = {
                    launchHealthPlan(requireContext(), "profile")
                    trackProfileItemSelected("My Acme+ benefits")
                    Apptentive.engage(FEATURE_HEALTH_INSURANCE)
                },
                children = if (model.isPlusMember) {
                    {
                        OviaPlusMemberLabel()
                    }
                } else {
                    null
                },
            )
            SettingsGroup(
                items = arrayOf<@Composable () -> Unit>({
                                      SettingsItem(
                                          stringResource(id = R.string.doctor_provider),
                                          value = model.doctor
                                              .ifEmpty {
                                                  stringResource(id = R.string.doctor_not_set)
                                              }
                                      )
                                  }, {
                                      SettingsItem(
                                          stringResource(id = R.string.hospital),
                                          value = model.hospital
                                              .ifEmpty {
                                                  stringResource(id = R.string.optional)
                                              },
                                          showDivider = false
                                      )
                                  }),
                onClick = {
                    launchDoctorProvider(requireContext())
                    trackProfileItemSelected("Doctor/provider, hospital")
                },
                showDivider = false
            )
        }
    }

    @Composable
    protected fun MyPartner(model: T, modifier: Modifier = Modifier) {
        Column(modifier = modifier) {
            SectionHeader(stringResource(id = R.string.my_partner))
            val noSelectedString = stringResource(id = R.string.optional)
            SettingsGroup(
                items = arrayOf<@Composable () -> Unit>({
                                      val firstQuestionAnswer = model.firstQuestionAnswer
                                      SettingsItem(
                                          title = stringResource(id = R.string.partner_question_first),
                                          value = firstQuestionAnswer.ifEmpty {
                                              noSelectedString
                                          }
                                      )
                                  }, {
                                      val secondQuestionAnswer = model.secondQuestionAnswer
                                      SettingsItem(
                                          title = stringResource(id = R.string.partner_question_second),
                                          value = secondQuestionAnswer.ifEmpty {
                                              noSelectedString
                                          },
                                          showDivider = false
                                      )
                                  }),
                onClick = {
                    val myPartnerContent = MyPartnerTextContent(firstSelection, secondSelection)
                    val bundle = Bundle().also {
                        it.putParcelable("content", myPartnerContent)
                    }
                    BaseFragmentHolderActivity.startWithArguments(
                        context,
                        "MyPartnerFragment",
                        bundle
                    )
                    trackProfileItemSelected("My partner")
                },
                showDivider = false
            )
            ThemedDivider(
                modifier = Modifier.fillMaxWidth(),
                color = ThemeColors.divider
            )
        }
    }

    @Composable
    protected fun EmailVerification(model: T) {
        // Nothing is drawn unless the model requires verification; tapping the banner opens the
        // verification screen with the listed arguments.
        if (model.isEmailVerificationRequired) {
            EmailVerificationBanner({
                BaseFragmentHolderActivity.startWithArguments(
                    context,
                    "EmailIdentityVerificationFragment",
                    EmailIdentityVerificationFragment.createArguments(true, 2)
                )
            })
        }
    }

    @Composable
    protected fun LogOutDialog() {
        ThemedAlertDialog(
            title = stringResource(id = R.string.log_out_title),
            text = stringResource(id = R.string.log_out_message),
            onConfirm = {
                SessionManager.getInstance()
                    .logOut("manual")
            },
            onDismiss = {
                viewModel.dismissDialog()
            },
            onDismissRequest = {
                viewModel.dismissDialog()
            },
        )
    }

    @Composable
    protected fun AvatarUploadErrorDialog() {
        // Dismissing the alert clears the dialog state in the view model, the same path the
        // log-out dialog uses.
        AvatarUploadErrorAlert {
            viewModel.dismissDialog()
        }
    }

    @Composable
    protected fun Footer(showPrivacySettings: Boolean) {
        ProfileFooter({
            // Settings opens as a new activity and the host activity is finished, so going back
            // does not return to this profile; the selection is logged afterwards.
            val intent = BaseFragmentHolderActivity.createIntent(activity, "SettingsFragment")
            startActivity(intent)
            requireActivity().finish()
            trackProfileItemSelected(analyticValue = "Settings")
        }, showPrivacySettings)
    }

    @Composable
    fun HealthConditions(model: T) {
        HealthConditionsRow(
            model.healthConditionsCount,
            healthConditionsLabel
        ) {
            val intent =
                    BaseFragmentHolderActivity.createIntent(context, "HealthConditionsFragment")
            // Launching through healthConditionsLauncher is what lets the returned count reach the
            // view model when that screen finishes.
            healthConditionsLauncher.launch(intent)
            trackProfileItemSelected(analyticValue = "Health conditions")
            Apptentive.engage(FEATURE_HEALTH_CONDITIONS)
        }
    }

    protected fun trackProfileItemSelected(analyticValue: String) {
        // Every profile tap logs the same event name and differs only in the selection property
        // value.
        Analytics.logEventWithProperty(
            "ProfileItemSelected",
            "selection",
            analyticValue,
        )
    }

    companion object {
        /**
         * The health conditions screen must put its count in the result extras under this key, or
         * the launcher reads 0.
         */
        private const val PARAM_HEALTH_CONDITIONS_COUNT = "healthConditionsCount"
        private const val FEATURE_HEALTH_INSURANCE = "PrfHIXT"
        private const val FEATURE_HEALTH_CONDITIONS = "PrfSCXT"
    }
}
