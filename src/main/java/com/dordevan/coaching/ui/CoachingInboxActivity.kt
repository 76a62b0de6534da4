/*
 * Opens the coaching inbox screen: createIntent packs a fragment tag and the caller's arguments
 * into the intent, and createFragment turns that tag back into an inbox fragment carrying those
 * arguments.
 */
package com.dordevan.coaching.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.dordevan.coaching.ui.inbox.CoachingInboxFragment

class CoachingInboxActivity : BaseFragmentHolderActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context, args: Bundle?): Intent {
            val intent = Intent(context, CoachingInboxActivity::class.java)
            intent.putExtra("fragTag", "CoachingInboxFragment")
            intent.putExtra("fragBackToTimeline", false)
            intent.putExtra("arguments", args)
            return intent
        }
    }

    override fun createFragment(tag: String?): Fragment? {
        // A fragment the base class creates for this tag takes precedence; the inbox is built only
        // when it returns null.
        super.createFragment(tag)?.let {
            return it
        }

        // Tag matching ignores case; any other tag, null included, throws.
        if (!"CoachingInboxFragment".equals(tag, true)) {
            throw RuntimeException("Unknown fragment tag: $tag")
        }

        val f = CoachingInboxFragment()
        // Arguments are attached only when the intent has a bundle under "arguments"; otherwise
        // the fragment gets none.
        intent.getBundleExtra("arguments")?.let {
            f.arguments = it
        }
        return f
    }
}
