/*
 * Runs a yes/no prescreening questionnaire loaded from the hosting MinuteClinicActivity's data
 * source and decides whether the user may go on to clinic search. onViewCreated wires everything:
 * a QuestionAdapter reports each answer back into questionStates, which gates the submit button
 * and decides its outcome. Any true answer swaps the question group for a failure group with
 * linked guidance bullets, while all-false answers open the search screen. An empty question list
 * shows an error holder instead and stops setup.
 */
package com.dordevan.minuteclinic.screener

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevan.minuteclinic.MinuteClinicActivity
import com.dordevan.minuteclinic.R.color as ColorRes
import com.dordevan.minuteclinic.R.id as Id
import com.dordevan.minuteclinic.R.layout as Layout
import com.dordevan.minuteclinic.R.string as StringRes
import com.dordevan.minuteclinic.search.MinuteClinicSearchFragment
import com.britezo.ovia.ui.fragment.BaseFragment
import com.britezo.ovia.ui.view.EmptyContentHolderView
import com.britezo.ovia.utils.LinkifiedText
import com.britezo.ovia.utils.error.OnlineErrorContent

class CovidScreenerFragment : BaseFragment() {

    /**
     * Indexed by the position QuestionAdapter reports; a single true entry is enough to send
     * submit to the failure views.
     */
    private lateinit var questionStates: Array<Boolean?>
    /**
     * Hidden until questions load; replaced by failureViews when a submitted answer is true.
     */
    private lateinit var questionViews: Group
    private lateinit var failureViews: Group
    private lateinit var submitBtn: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(Layout.fragment_covid_screener, container, false)
    }

    override fun getScreenName(): String = "CovidScreenerFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped entirely when the fragment has no activity; the toolbar is only shown if the
        // layout contains one.
        activity?.run {
            title = getString(StringRes.covid_19_prescreen)
            findViewById<Toolbar>(Id.toolbar)?.visibility = View.VISIBLE
        }

        questionViews = view.findViewById(Id.covid_prescreen_questions_views)
        failureViews = view.findViewById(Id.covid_prescreen_failure_views)
        submitBtn = view.findViewById(Id.submit_button)

        // The cast throws if this fragment is hosted by any other activity type.
        val questions = (activity as MinuteClinicActivity).dataSource.getCovidScreenerQuestions()
        // Returning here leaves questionStates uninitialised, which is why the submit listener
        // below must not be registered on this path.
        if (questions.isEmpty()) {
            val error = view.findViewById<EmptyContentHolderView>(Id.error)
            val errorText = OnlineErrorContent(
                error.context,
                getString(StringRes.oops_something_went_wrong),
                getString(StringRes.please_try_again_later)
            )
            error.setError(errorText)
            error.visibility = View.VISIBLE
            return
        }

        // One entry per question; null until the question has been answered
        questionStates = arrayOfNulls(questions.size)

        questionViews.visibility = View.VISIBLE

        val recyclerView = view.findViewById<RecyclerView>(Id.prescreen_questions)

        recyclerView.layoutManager = LinearLayoutManager(activity)

        // The callback overwrites the slot for the reported index, so re-answering a question just
        // replaces its earlier value.
        val adapter = QuestionAdapter(questions) { index, state ->
            questionStates[index] = state
            // Submitting is only possible once every question has an answer
            if (!questionStates.contains(null)) {
                // Nothing here disables the button again, so once every slot is filled it stays
                // enabled.
                submitBtn.isEnabled = true
                submitBtn.setTextColor(
                    ContextCompat.getColor(recyclerView.context, ColorRes.plum_100)
                )
            }
        }

        recyclerView.adapter = adapter

        submitBtn.setOnClickListener {
            // Example: states [false, true, false] hold a true, so the failure views are shown;
            // [false, false, false] open the search fragment.
            if (questionStates.contains(true)) {
                questionViews.visibility = View.GONE
                failureViews.visibility = View.VISIBLE
            } else {
                val activity = activity as MinuteClinicActivity
                activity.showFragment(MinuteClinicSearchFragment(), "MinuteClinicSearchFragment")
            }
        }

        // The three failure bullets each get their links registered before applyLinks is called
        // once per bullet; the third bullet carries two links.
        val firstBullet = LinkifiedText.fromResource(
            view.findViewById(Id.first_bullet_text), StringRes.prescreen_fail_first_bullet_text
        )
        firstBullet.addLink(
            "find_out_link",
            StringRes.prescreen_testing, getString(StringRes.prescreen_testing_link)
        )
        firstBullet.applyLinks()

        val secondBullet = LinkifiedText.fromResource(
            view.findViewById(Id.second_bullet_text), StringRes.prescreen_fail_second_bullet_text
        )
        secondBullet.addLink(
            "cdc_guidance_link",
            StringRes.prescreen_cdc_guidance,
            getString(StringRes.prescreen_cdc_guidance_link)
        )
        secondBullet.applyLinks()

        val thirdBullet = LinkifiedText.fromResource(
            view.findViewById(Id.third_bullet_text), StringRes.prescreen_fail_third_bullet_text
        )
        thirdBullet.addLink(
            "video_visit", StringRes.prescreen_video_visit,
            getString(StringRes.prescreen_video_visit_link)
        )
        thirdBullet.addLink(
            "eclinic_visit", StringRes.prescreen_eclinic_visit,
            getString(StringRes.prescreen_eclinic_visit_link)
        )
        thirdBullet.applyLinks()

        // Finishing the activity ends the whole prescreen flow rather than returning to the
        // questions.
        view.findViewById<TextView>(Id.okay_btn).setOnClickListener {
            activity?.finish()
        }
    }
}
