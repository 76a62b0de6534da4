/*
 * Shows one coaching screen, chosen by the "fragTag" extra that Launcher.createIntent puts on the
 * intent. onCreate sets the status-bar and immersive flags for that tag. createFragment turns the
 * tag into a fragment that carries the intent's "arguments" bundle. A back-press callback sets
 * RESULT_OK and then lets the back press continue.
 */
package com.dordevan.coaching.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import com.dordevan.coaching.ui.conversation.ConversationFragment
import com.dordevan.coaching.ui.inbox.CoachingInboxFragment
import com.dordevan.coaching.ui.startconversation.StartConversationFragment

class CoachingActivity : InjectableCoachingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flags are set before super.onCreate, so they are already in place when the base
        // setup runs. Any other tag keeps the inherited values.
        val tag = intent.getStringExtra("fragTag")
        if (tag == "ConversationDetailsFragment") {
            showStatusBar = false
            immersive = false
        } else if (tag == "StartConversationFragment") {
            immersive = false
        }
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this) {
            handleBackPressed(this@CoachingActivity, this)
        }
    }

    override fun createFragment(tag: String?): Fragment {
        // The base class gets the first chance to build the fragment. The tag mapping below
        // applies only when it returns null, and an unknown tag throws.
        val fragment = super.createFragment(tag)
        if (fragment != null) return fragment

        val frag: Fragment = when (tag) {
            "CoachingInboxFragment" -> CoachingInboxFragment()
            "StartConversationFragment" -> StartConversationFragment()
            "ConversationDetailsFragment" -> ConversationFragment()
            else -> throw RuntimeException("Unknown fragment tag: $tag")
        }

        intent.getBundleExtra("arguments")?.let(frag::setArguments)

        return frag
    }

    companion object Launcher {

        fun createIntent(
            context: Context,
            fragTag: String?,
            arguments: Bundle? = null
        ): Intent {
            return Intent(context, CoachingActivity::class.java)
                .putExtra("fragTag", fragTag)
                .putExtra("fragBackToTimeline", false)
                .putExtra("arguments", arguments)
        }

    }

    private fun handleBackPressed(activity: CoachingActivity, callback: OnBackPressedCallback) {
        activity.setResult(Activity.RESULT_OK)
        // The callback is disabled before the back press is dispatched again, so the press reaches
        // the default handling. If it stayed enabled, this callback would receive the press again.
        callback.isEnabled = false
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
