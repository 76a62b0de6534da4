/*
 * Hosts the clinic booking flow as a sequence of fragments in one content container. onCreate
 * builds the presenter and its data source, then shows the intro screen. The presenter then calls
 * back through the view methods, which either swap fragments through showFragment or show an alert
 * dialog. showFragment skips the swap when the requested tag is already on screen. It pushes onto
 * the back stack only when a fragment was already showing.
 */
package com.dordevan.minuteclinic

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dordevan.minuteclinic.datasource.CvsRestService
import com.dordevan.minuteclinic.datasource.MinuteClinicDataSource
import com.dordevan.minuteclinic.details.PatientDetailsFragment
import com.dordevan.minuteclinic.pickatime.PickATimeFragment
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import javax.inject.Inject

class MinuteClinicActivity : BaseActivity(), MinuteClinicView {
    @Inject
    lateinit var presenter: MinuteClinicPresenter

    /**
     * Empty when the container holds nothing yet, which showFragment treats as the first screen.
     */
    private val currentFragmentTag: String
        get() = supportFragmentManager.findFragmentById(R.id.content)?.tag ?: ""

    val dataSource: MinuteClinicDataSource
        get() = presenter.dataSource

    fun showFragment(fragment: Fragment, tag: String, addToBackStack: Boolean = true) {
        val currentTag = currentFragmentTag
        if (tag != currentTag) {
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out, R
                            .anim.fragment_fade_in, R.anim.fragment_fade_out)
                    .replace(R.id.content, fragment, tag)
                    .also {
                        // The first screen is never pushed, so no back stack entry can pop back to
                        // an empty container.
                        if (currentTag.isNotEmpty() && addToBackStack) {
                            it.addToBackStack(null)
                        }
                    }
                    .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter must be set before anything reads presenter or dataSource. The clinic
        // service goes to the app's back end with the app's HTTP client.
        val app = BaseApplication.getInstance()
        val restService = app.restService
        presenter = MinuteClinicPresenter(
                MinuteClinicDataSource(
                        restService,
                        CvsRestService.create(app.httpClient, restService.networkInfoProvider.serverUrl),
                        AppConfig(this, app.settings),
                        app.remoteConfig
                ).also { it.loadCovidScreenerQuestions() },
                this
        )
        setContentView(R.layout.activity_fragment_holder)

        // The container is empty on a first start, so the intro goes in without a back stack
        // entry.
        showFragment(MinuteClinicIntroFragment(), "MinuteClinicIntroFragment")
    }

    /**
     * The hold flag and the appointment time, which may be null, pass straight to the confirmation
     * fragment.
     */
    override fun showConfirmation(holdPlaceInLine: Boolean, confirmationCode: String, appointmentTime: String?) {
        showFragment(
                ConfirmationScreenFragment.newInstance(confirmationCode, appointmentTime, holdPlaceInLine),
                "ConfirmationScreenFragment"
        )
    }

    /**
     * The dialog sits over the current fragment rather than replacing it, so the flow stays where
     * it failed.
     */
    override fun showError(titleResId: Int, errorResId: Int) {
        val builder = OviaAlertDialog.Builder()
        with(builder) {
            setTitle(resources.getString(titleResId))
            setMessage(resources.getString(errorResId))
            setPositiveLabel(resources.getString(R.string.ok))
            build().show(supportFragmentManager)
        }
    }

    override fun showPatientDetails() = showFragment(
            PatientDetailsFragment.newInstance(true), "PatientDetailsFragment"
    )

    override fun showPickATime() = showFragment(
            PickATimeFragment(),
            "PickATimeFragment"
    )
}
