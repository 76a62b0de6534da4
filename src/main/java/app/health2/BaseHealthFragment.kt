/*
 * Routes taps on actors in a health list to the right screen, and ties the list's presenter to the
 * fragment lifecycle. onStart puts the list in an error state when there is no presenter, and
 * onPause stops the presenter. handleActor turns the actor into a URI. For actor types 1 and 3 it
 * picks a screen by the URI host, using the injected preferences to choose between the
 * healthcare-info and health-plan screens. Every other case is handed to the superclass.
 */
package app.health2

import android.net.Uri
import android.os.Bundle
import analytics.ActorPresenter
import analytics.BaseListFragment
import com.dordevan.healthplan.HealthPlanFragment
import com.dordevan.healthplan.BaseHealthcareInfoFragment
import com.britezo.nativehealth.activity.HealthHolderActivity
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.UriUtils
import javax.inject.Inject
import timber.log.Timber

/**
 * A [Fragment] that provides some common initialization and methods.
 */
abstract class BaseHealthFragment<T : ActorPresenter> : BaseListFragment<T>() {

    companion object {
    }

    /**
     * Must be injected before handleActor reaches a healthcare-info, provider-info or
     * insurance-entry host; reading it earlier throws because it is lateinit.
     */
    @Inject
    lateinit var configuration: AppPreferences

    override fun onPause() {
        super.onPause()
        presenter?.stop()
    }

    override fun onStart() {
        super.onStart()
        // With no presenter, the list is put in the error state, and the presenter calls in
        // onPause and handleActor are skipped.
        if (presenter == null) {
            Timber.w("Presenter is null")
            setProgressState(ProgressShowToggle.State.ERROR)
        }
    }

    override fun handleActor(actor: OviaActor) {
        val url = UriUtils.buildActorUrl(requireActivity().resources, actor)
        val uri = Uri.parse(url)
        val actorType = actor.actorType
        if (actorType == 1 ||
            actorType == 3
        ) {
            val activity = requireActivity()
            when (uri.host) {
                "native-health" -> {
                    // The presenter is given the actor before either the retake intro or the
                    // holder activity is launched.
                    presenter?.applyActor(actor)
                    val path = uri.path
                    // The leading slash is dropped before the prefix test, so a path of "/retake"
                    // or "/retake/step" opens the intro with IsRetake set to true; any other path,
                    // or none, goes to the holder activity.
                    if (path != null && path.removePrefix("/").startsWith("retake")) {
                        val bundle = Bundle()
                        bundle.putBoolean("IsRetake", true)
                        startActivity(
                            BaseFragmentHolderActivity.createIntentWithArguments(
                                requireContext(),
                                "HealthAssessmentIntro",
                                bundle
                            )
                        )
                    } else {
                        HealthHolderActivity.start(activity, uri, false)
                    }
                }

                "healthcare-info", "provider-info" -> {
                    if (configuration.isDoctorHospitalEligible) {
                        startActivity(
                            BaseHealthcareInfoFragment.createIntent(
                                activity,
                                "health_tab"
                            )
                        )
                    } else {
                        startActivity(
                            HealthPlanFragment.createIntent(
                                activity,
                                configuration,
                                "health_tab"
                            )
                        )
                    }
                }

                "insurance-entry" -> {
                    startActivity(
                        HealthPlanFragment.createIntent(
                            activity,
                            configuration,
                            "health_tab"
                        )
                    )
                }

                else -> {
                    super.handleActor(actor)
                }
            }
        } else {
            super.handleActor(actor)
        }
    }

}
