/*
 * Opens one of two entry-editing fragments based on the extras of the launching intent, and builds
 * those intents through the companion factories. An intent carrying "data" opens AddEntryFragment
 * for an existing TrackData. Otherwise the tag id decides between AddEntryFragment and
 * AddEntryListFragment, with an optional date and image. Back presses at the root of the task with
 * no fragment back stack start the parent activity from getSupportParentActivityIntent, so the
 * user lands there rather than leaving the app.
 */
package com.dordevan.pregnancy.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.addCallback
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import com.dordevan.doctorappointment.data.model.TrackData
import com.dordevan.pregnancy.ui.fragment.entries.AddEntryFragment
import com.dordevan.pregnancy.ui.fragment.entries.AddEntryListFragment
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDateTime
import javax.inject.Inject
import navigation.FragmentIntentProvider
import com.dordevan.pregnancy.R
import app.ui.setupStatusBar

@AndroidEntryPoint
class AddEntryDelegateActivity : HiltBaseActivity() {

    /**
     * Called like a function with a context, a fragment name and null to get an Intent, here only
     * for the parent screen.
     */
    @Inject
    internal lateinit var fragmentIntentProvider: FragmentIntentProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar { setContentView(R.layout.activity_add_entry_delegate) }
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment itself and a second replace would throw away its state.
        if (savedInstanceState == null) {
            showEntryFragment()
        }
        onBackPressedDispatcher.addCallback(this) {
            // Without a back stack, rebuild the parent task instead of leaving the app.
            if (isTaskRoot && supportFragmentManager.backStackEntryCount == 0) {
                TaskStackBuilder.create(this@AddEntryDelegateActivity)
                    .addNextIntent(supportParentActivityIntent)
                    .startActivities()
            } else {
                // Turning the callback off before dispatching again lets the press reach the next
                // handler or the default behaviour instead of looping back here, and turning it on
                // again keeps later presses handled.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    private fun showEntryFragment() {
        with(intent) {
            val fragment: Fragment = when {
                // Only createWithTrackData, and createFromTimeline through it, set "data", so this
                // branch wins over any date extras. A missing type reads as -1 and a missing tag
                // id as 0.
                hasExtra("data") -> {
                    AddEntryFragment.newInstance(
                        getIntExtra("entry_type", -1),
                        getIntExtra("entry_tag_id", 0),
                        getSerializableExtra("data") as TrackData
                    )
                }

                else -> {
                    (getSerializableExtra("entry_date") as? LocalDateTime)
                        .let { date ->
                            when {
                                // A tag id of -1, which is the createWithDate default, opens
                                // AddEntryListFragment. Any other id opens AddEntryFragment.
                                getIntExtra("entry_tag_id", -1) != -1 -> {
                                    // For example, createWithDate(context, 3, 7) carries tag 7 and
                                    // lands here with a null date and image when neither was
                                    // passed.
                                    AddEntryFragment.newInstanceWithDate(
                                        getIntExtra("entry_type", -1),
                                        getIntExtra("entry_tag_id", -1),
                                        date,
                                        getParcelableExtra("entry_image_uri"),
                                    )
                                }

                                else -> AddEntryListFragment.newInstance(
                                    getIntExtra("entry_type", -1),
                                    date,
                                    getParcelableExtra("entry_image_uri")
                                )
                            }
                        }
                }
            }
            // The fragment is not added to the back stack, so backStackEntryCount stays 0 unless a
            // fragment adds its own entries.
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }

    override fun getSupportParentActivityIntent(): Intent =
        fragmentIntentProvider(this, "PregnancyCalendarFragment", null)

    companion object {
        // Wraps the timeline item in a TrackData and reuses the "data" path.
        fun createFromTimeline(
            context: Context,
            type: Int,
            tagId: Int,
            item: TimelineUiModel
        ): Intent = createWithTrackData(context, type, tagId, TrackData(item))

        fun createWithTrackData(context: Context, type: Int, tagId: Int, data: TrackData): Intent =
            Intent(context, AddEntryDelegateActivity::class.java).apply {
                putExtra("entry_type", type)
                putExtra("entry_tag_id", tagId)
                putExtra("data", data)
            }

        // Leaving tagId at -1 routes to AddEntryListFragment in showEntryFragment.
        fun createWithDate(
            context: Context,
            type: Int,
            tagId: Int = -1,
            date: LocalDateTime? = null,
            imageUri: Uri? = null
        ): Intent = Intent(context, AddEntryDelegateActivity::class.java).apply {
            // Null date and image are stored as null extras, which the as? cast and
            // getParcelableExtra read back as null.
            putExtra("entry_type", type)
            putExtra("entry_tag_id", tagId)
            putExtra("entry_date", date)
            putExtra("entry_image_uri", imageUri)
        }
    }
}
