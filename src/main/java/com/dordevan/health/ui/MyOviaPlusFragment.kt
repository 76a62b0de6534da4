/*
 * Shows a member's health home screen in Compose and drives it from two view-model flows: `state`
 * chooses between the card list, an error dialog and launching the health assessment, while
 * `progress` layers an error dialog or a loading overlay on top. Most list callbacks log an
 * analytics event and open a link taken from the `CardModel`. Changing the avatar runs from the
 * media dialog callbacks to the picture handler, then an AWS upload, then saving the avatar URL in
 * preferences, then a view-model update that finally clears the cached avatar image. The two
 * picker fields are assigned in `onViewCreated` and must exist before any avatar tap or dialog
 * callback reaches them.
 */
package com.dordevan.health.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.fragment.compose.content
import coil.imageLoader
import coil.memory.MemoryCache
import com.dordevan.awssdkwrapper.AwsPhotoUpload
import com.britezo.ovia.theme.AppTheme
import com.dordevan.branding.theme.overlayScrim
import com.dordevan.branding.theme.screenHorizontalPadding
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.branding.theme.views.divider
import com.dordevan.health.model.ContentTile
import com.dordevan.health.viewmodel.HealthUiEvent
import com.dordevan.health.viewmodel.MyOviaPlusViewModel
import com.dordevan.health.viewmodel.ShowHealthAssessment
import com.dordevan.health.viewmodel.MyOviaPlusUiModel
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.DismissListener
import com.britezo.ovia.utils.FileStorageUtils
import com.britezo.ovia.utils.PicturesHandler
import com.britezo.ovia.utils.UriUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import app.analytics.Analytics
import app.files.ImageFileNamer
import app.ui.MediaActionDialog
import com.google.android.material.snackbar.Snackbar
import com.dordevan.wallet.LauncherModule
import com.dordevan.wallet.WalletVerificationFragment
import app.sections.AboutSection
import app.sections.addBenefitItems
import app.sections.CareTeamServices
import app.sections.SponsorSection
import composables.CareTeamSection
import app.sections.EnrolledHealthPrograms
import app.sections.MyHealthProfileSection
import app.sections.PhpSection
import app.sections.MemberIntro
import model.MemberProfile
import cards.CardModel
import dialogs.ErrorDialog
import com.britezo.ovia.utils.error.ErrorUtils.showErrorDialog
import strings.StringRes
import java.io.File
import javax.inject.Inject

class MyOviaPlusFragment : MyOviaPlusFragmentBase(), DismissListener {
    override fun getScreenName(): String = "MyOviaPlusFragment"
    @Inject
    lateinit var config: AppPreferences

    private val viewModel: MyOviaPlusViewModel by viewModels()

    private lateinit var mediaActionsPicker: MediaActionDialog
    private lateinit var mediaContentPicker: PicturesHandler

    /**
     * Registered as a property initializer so the launcher exists during fragment construction,
     * before the fragment is started, which the Activity Result API requires.
     */
    private val healthAssessmentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onHealthAssessmentResult(result)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        // The fragment Compose `content` helper builds the `ComposeView` returned here, so no XML
        // layout is inflated.
        return content {
            AppTheme {
                ComposableContent()
            }
        }
    }

    @Composable
    override fun ComposableContent() {
        Content()
        Dialogs()
    }

    @Composable
    private fun Content() {
        // `LaunchedEffect` is keyed on the emitted value, so the error dialog or assessment launch
        // fires once per distinct value and not on every recomposition; `Loading` and any other
        // state draw nothing here.
        when (val result = viewModel.state.collectAsState().value) {
            is UiState.Error -> LaunchedEffect(result) {
                showErrorDialog(
                    requireContext(),
                    childFragmentManager
                )
            }
            is UiState.Success<*> -> {
                when (val data = result.data) {
                    is MyOviaPlusUiModel -> HealthScreen(card = data.card)
                    is ShowHealthAssessment -> LaunchedEffect(data) { openHealthAssessment() }
                }
            }
            else -> {}
        }
    }

    @Composable
    private fun Dialogs() {
        // `ErrorDialog` dismissal calls `resetProgress`, which moves the flow off `ErrorEvent` so
        // the dialog leaves composition; only the `LoadingOverlay` content type draws anything.
        when (val progress = viewModel.progress.collectAsState().value) {
            is ViewEvent.ErrorEvent -> ErrorDialog(
                onDismissed = viewModel::resetProgress
            )

            is ViewEvent.ShowContentEvent<*> -> when (progress.type) {
                is HealthUiEvent.LoadingOverlay -> LoadingOverlay()
            }

            else -> {}
        }
    }

    @Composable
    private fun LoadingOverlay() {
        // Fills the whole area with the scrim colour and centres the indicator, which is drawn
        // without its own background.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(overlayScrim)
                .focusable(false),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) { BlockingProgressIndicator(withBackground = false) }
    }

    private fun openHealthAssessment() {
        Analytics.logEvent("NativeHealthAssessmentWelcomeShown")
        // The activity hosts the fragment named by the string, and its result comes back through
        // `onHealthAssessmentResult`.
        healthAssessmentLauncher.launch(
            BaseFragmentHolderActivity.createIntent(
                requireContext(),
                "HealthAssessmentIntro"
            )
        )
    }

    @Composable
    private fun HealthScreen(card: CardModel) {
        // Track if PHP progress animation has been played so it doesn't repeat
        var progressAnimationPlayed by remember { mutableStateOf(false) }
        // Kept in `remember` so the scroll position survives recomposition when new card data
        // arrives.
        val listState = rememberLazyListState()

        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize()
        ) {
            // Items are emitted in a fixed order: avatar, sponsor header, care team, services,
            // checklist, progress, tips, then the benefit items added by `addBenefitItems`, and
            // `about` last.
            item { avatarItem(card) }
            item { headerItem(card) }
            item { careTeamItem(card) }
            item { benefitsItem(card) }
            item { checklistItem(card) }
            item {
                // The flag is held in `HealthScreen` and not inside the item, because state
                // remembered inside a `LazyColumn` item is lost when the item scrolls off screen,
                // which would replay the animation on return.
                progressBarItem(card, progressAnimationPlayed) {
                    progressAnimationPlayed = it
                }
            }
            item { healthTipItem(card) }
            // Called directly on the list scope rather than inside `item`, so it can add its own
            // list items after the health tip and before the `about` section.
            addBenefitItems(
                showFundEnrollmentPage = { openWalletEnrollment() },
                onManageFundsClick = { openFirstDollarWebApp() },
                onWalletCoverageClicked = { openLink(card.benefitsSection.wallet!!.attestationArticle) },
                onContentTileClick = { onMediaTileClicked(it) },
                onViewAllBenefitsClick = { onViewAllBenefitsClicked(card) },
                benefitsUiModel = card.benefitsSection,
                onViewCustomBenefitClicked = { onBenefitDetailClicked(card) }
            )
            item { aboutItem() }
        }
    }

    @Composable
    private fun avatarItem(card: CardModel) {
        // Track if avatar is placeholder (empty or default user.png)
        var isPlaceholder by remember(card.member.profileImage) {
            // Keyed on the image URL, so a new URL from the view model recomputes the flag; for
            // example a URL ending in `/user.png` counts as a placeholder.
            mutableStateOf(
                card.member.profileImage.isEmpty() ||
                        card.member.profileImage.endsWith("/user.png")
            )
        }

        MemberIntro(
            profile = MemberProfile(
                firstName = card.member.firstName,
                date = card.member.enrollmentDate,
                photoUrl = card.member.profileImage,
                isLoading = card.isLoading
            ),
            decorative = isPlaceholder
        ) {
            // With a placeholder avatar the options dialog is skipped and the camera opens at once
            // through `onClose`; otherwise the options dialog is shown.
            mediaActionsPicker.run {
                if (isPlaceholder) onClose() else showOptions(11)
            }
        }
    }

    @Composable
    private fun healthTipItem(card: CardModel) {
        EnrolledHealthPrograms { onHealthTipClicked(card) }
    }

    @Composable
    private fun progressBarItem(
        card: CardModel,
        progressAnimationPlayed: Boolean,
        setProgressAnimationPlayed: (Boolean) -> Unit
    ) {
        if (card.healthProfile.healthPathwayLink.isNotEmpty()) {
            // This runs once, after the first composition of the section. That first frame still
            // passes animate = true, and every later recomposition passes false. If the link is
            // empty the effect never runs and the flag stays false.
            LaunchedEffect(true) {
                setProgressAnimationPlayed(true)
            }
            // The second argument is the animate flag; it is the inverse of the played flag, so it
            // is true only until the effect above has run.
            PhpSection(
                card.healthProfile.percentComplete,
                progressAnimationPlayed.not()
            ) { onProgressBarClicked(card) }
        }
    }

    @Composable
    private fun checklistItem(card: CardModel) {
        MyHealthProfileSection(
            healthProfile = card.healthProfile,
            { onPrimaryAction(card) },
            { onSecondaryAction(card) }
        ) { onTertiaryAction(card) }
    }

    @Composable
    private fun benefitsItem(card: CardModel) {
        CareTeamServices(card.careTeam.careTeamTiles, { contentTile -> onBenefitTileClicked(contentTile) }) {
            onViewAllServicesClicked(card)
        }
    }

    @Composable
    private fun LazyItemScope.headerItem(card: CardModel) {
        // The header and its divider appear only when the partner has a logo.
        if(card.member.logo.imageUrl.isEmpty().not()) {
            SponsorSection(partnerLogo = card.member.logo)
            divider(modifier = Modifier.padding(horizontal = screenHorizontalPadding))
        }
    }

    @Composable
    private fun careTeamItem(card: CardModel) {
        CareTeamSection(
            card.careTeam,
            { onCareTeamMessage(card) }
        ) { onCareTeamSecondary(card) }
    }

    @Composable
    private fun aboutItem() {
        AboutSection { openAbout() }
    }

    /**
     * The wallet's enrollment starts with the e-mail and identity checks, which go on to the
     * enrollment form once both are done.
     */
    private fun openWalletEnrollment() {
        // The `ovia_plus` string and the `-1` are passed through to
        // `WalletVerificationFragment.start` unchanged.
        WalletVerificationFragment.start(requireContext(), "ovia_plus", -1)
    }

    private fun openFirstDollarWebApp() {
        // The view model supplies the URL through the callback, and only then is the web app
        // launched with it.
        viewModel.openFirstDollarWebApp { url ->
            LauncherModule().launchFirstDollarWebApp(requireContext(), url)
        }
    }

    private fun openAbout() {
        val intent = BaseFragmentHolderActivity.createIntent(
            requireContext(), "AboutOviaHealthFragment"
        )
        requireContext().startActivity(intent)
    }

    /**
     * One of the `DismissListener` callbacks from `MediaActionDialog`, which receives this
     * fragment in `onViewCreated`; it marks the screen busy and then picks a gallery image to
     * upload.
     */
    override fun onConfirm() {
        viewModel.setBusy(true)
        mediaContentPicker.pickImage { imgPath -> uploadProfilePicture(imgPath) }
    }

    override fun onRetry() {
        viewModel.setBusy(true)
        // Deletes the profile image through the view model, which is handed the cache eviction so
        // the old avatar is not shown again from the image cache.
        viewModel.deleteProfileImage(::removeImageFromCache)
    }

    override fun onCancelled() {
        // not used
    }

    private fun removeImageFromCache() {
        // Evicts the `cacheAvatar` entry from both Coil's disk cache and its memory cache; when
        // the fragment is detached the context is null and nothing is removed.
        context?.imageLoader?.diskCache
            ?.remove("cacheAvatar")
        context?.imageLoader?.memoryCache
            ?.remove(MemoryCache.Key("cacheAvatar"))
    }

    private fun uploadProfilePicture(path: String) {
        val file = File(path)

        // The resulting path serves both as the upload key and as the suffix of the stored avatar
        // URL; a size suffix is added only when the file's media type is `IMAGE`.
        val folder = ImageFileNamer(file, config.getUserId(), true)
            .setAddSizeSuffix(FileStorageUtils.getMediaType(path) == FileStorageUtils.MediaType.IMAGE)
            .filePath

        // The first lambda runs on a successful upload and the second on failure, which receives
        // the error value.
        AwsPhotoUpload.get(requireContext()).uploadFile(folder, file,
            {
                // The preference is written before the view model is told, so the avatar URL is
                // already saved when `updateProfilePicture` runs.
                config.setAvatarUrl(
                    "https://s3.amazonaws.com/photo-bucket/user_images/$folder"
                )
                onUploadSuccess()
            },
            { onUploadFailure(it) })
    }

    private fun onUploadSuccess() {
        viewModel.updateProfilePicture(::removeImageFromCache)
    }

    private fun onUploadFailure(it: Any?) {
        // Only the failure path clears the busy flag here; the success path hands control to
        // `updateProfilePicture`.
        viewModel.setBusy(false)
        // When the view is already gone, no snackbar is shown.
        view?.let { Snackbar.make(it, StringRes.uploadFailed, Snackbar.LENGTH_SHORT).show() }
    }

    private fun openLink(link: String) {
        UriUtils.openUrl(requireContext(), link)
    }

    private fun navigateBackIfNeeded() {
        // Whatever the assessment activity returned, the screen is left through the back
        // dispatcher whenever the stored flag says the assessment is still not completed.
        if (config.isHealthAssessmentCompleted().not())
            requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onHealthAssessmentResult(result: ActivityResult) {
        // The check is deferred to the view's message queue, and it is skipped if the fragment no
        // longer has a view.
        view?.post {
            navigateBackIfNeeded()
        }
    }

    private fun onBenefitTileClicked(contentTile: ContentTile) {
        openLink(contentTile.link)
        Analytics.logEventWithProperty("MepCareTeamTile", "selection", contentTile.title)
    }

    private fun onViewAllServicesClicked(card: CardModel) {
        Analytics.logEventWithProperty("MepCareTeamTile", "selection", "view all services")
        openLink(card.careTeam.servicesLink)
    }

    override fun onDismiss() {
        super<DismissListener>.onDismiss()
    }

    override fun onClose() {
        viewModel.setBusy(true)
        mediaContentPicker.takePhoto { imgPath -> uploadProfilePicture(imgPath) }
    }

    private fun onMediaTileClicked(contentTile: ContentTile) {
        Analytics.logEventWithProperty("MepBenefitsTile", "selection", contentTile.title)
        openLink(contentTile.link)
    }

    private fun onBenefitDetailClicked(card: CardModel) {
        openLink(card.benefitsSection.customBenefit.link)
    }

    private fun onViewAllBenefitsClicked(card: CardModel) {
        Analytics.logEventWithProperty("MepBenefitsTile", "selection", "view all benefits")
        openLink(card.benefitsSection.link)
    }

    private fun onCareTeamMessage(card: CardModel) {
        Analytics.logEvent("MepMessageCareTeam")
        openLink(card.careTeam.inboxLink)
    }

    private fun onCareTeamSecondary(card: CardModel) {
        openLink(card.careTeam.ncmSupportItem.link)
    }

    private fun onPrimaryAction(card: CardModel) {
        openLink(card.healthProfile.assessmentLink)
    }

    private fun onSecondaryAction(card: CardModel) {
        openLink(card.healthProfile.screenerLink)
    }

    private fun onTertiaryAction(card: CardModel) {
        openLink(card.healthProfile.healthConditions)
    }

    private fun onHealthTipClicked(card: CardModel) {
        openLink(card.healthProfile.enrolledPrograms)
    }

    // Tags the link with a "source" parameter that reflects the checklist progress
    private fun buildHealthLink(url: String, progress: Int): String {
        // Worked through the branches: 50 gives `mep-keep-going`, 100 gives
        // `mep-review-checklist`, and 0, negative values or values above 100 give
        // `mep-get-started`.
        val source = if (progress in 1..99) "mep-keep-going" else
            if (progress == 100) "mep-review-checklist"
            else "mep-get-started"

        // `appendQueryParameter` adds the parameter after any query the link already has, so a
        // link with no query gains `?source=` followed by the chosen value.
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("source", source)
            .build().toString()
    }

    private fun onProgressBarClicked(card: CardModel) {
        openLink(
            buildHealthLink(
                card.healthProfile.healthPathwayLink,
                card.healthProfile.percentComplete
            )
        )
    }

    override fun onPause() {
        super.onPause()
        // Ends the timed event that `onResume` starts, so each visible period is measured once.
        Analytics.onEventEnded("MepViewedWithDuration")
    }

    override fun onResume() {
        super.onResume()
        Analytics.onEvent("MepViewedWithDuration")
        // Runs on every resume, so a state of `ShowHealthAssessment` can open the assessment again
        // whenever the user comes back to the screen.
        viewModel.checkHealthAssessmentState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().setTitle(StringRes.screenTitle)
        // The dialog receives this fragment as its listener, which routes its choices to
        // `onConfirm`, `onRetry` and `onClose`.
        mediaActionsPicker = MediaActionDialog(requireActivity(), this)
        // The square avatar crop is set before the handler is stored. The handler is released in
        // onDestroyView, so onConfirm and onClose rely on it only while the view exists.
        PicturesHandler(this).apply {
            startSquareCrop()
            mediaContentPicker = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Deletes temporary files the picture handler created for picked or captured images.
        mediaContentPicker.clearTempFiles()
    }

    companion object
}
