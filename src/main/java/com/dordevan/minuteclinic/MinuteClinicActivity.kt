package com.dordevan.minuteclinic

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.common.ui.view.dialog.builder.AlertDialogBuilder
import com.dordevan.minuteclinic.datasource.MinuteClinicDataSource
import com.dordevan.minuteclinic.details.PatientDetailsFragment
import com.dordevan.minuteclinic.pickatime.PickATimeFragment
import com.britezo.ovia.ui.activity.BaseActivity
import dagger.android.AndroidInjection
import javax.inject.Inject

class MinuteClinicActivity : BaseActivity(), MinuteClinicView {
    @Inject
    lateinit var presenter: MinuteClinicPresenter

    /**
     * An empty string means the content container holds no fragment yet.
     */
    private val currentFragmentTag: String
        get() = supportFragmentManager.findFragmentById(R.id.content)?.tag ?: ""

    val dataSource: MinuteClinicDataSource
        get() = presenter.dataSource

    /**
     * Does nothing when the requested tag is already showing, so repeated calls do not stack
     * duplicate screens.
     */
    fun showFragment(fragment: Fragment, tag: String, addToBackStack: Boolean = true) {
        val currentTag = currentFragmentTag
        if (tag != currentTag) {
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out, R
                            .anim.fragment_fade_in, R.anim.fragment_fade_out)
                    .replace(R.id.content, fragment, tag)
                    .also {
                        // The first fragment is never added to the back stack, so pressing back
                        // from it leaves the activity instead of showing an empty container.
                        if (currentTag.isNotEmpty() && addToBackStack) {
                            it.addToBackStack(null)
                        }
                    }
                    .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must finish before anything reads presenter or dataSource.
        AndroidInjection.inject(this)
        setContentView(R.layout.activity_fragment_holder)

        showFragment(MinuteClinicIntroFragment(), "MinuteClinicIntroFragment")
    }

    override fun showConfirmation(holdPlaceInLine: Boolean, confirmationCode: String, appointmentTime: String?) {
        showFragment(
                ConfirmationScreenFragment.newInstance(confirmationCode, appointmentTime, holdPlaceInLine),
                "ConfirmationScreenFragment"
        )
    }

    /**
     * The dialog has only a positive OK button.
     */
    override fun showError(titleResId: Int, errorResId: Int) {
        val builder = AlertDialogBuilder()
        with(builder) {
            setTitleText(resources.getString(titleResId))
            setMessageText(resources.getString(errorResId))
            hideNegativeButton()
            setPositiveButtonText(resources.getString(R.string.ok))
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
