/*
 * Hosts the birth control screens in one container, picking the first screen from the intent's
 * "mode" extra and swapping screens as selections arrive through onFragmentSelected. Every swap
 * goes through showFragment, which replaces the container's content with animations, ignores a
 * request for the screen already shown and adds a back stack entry only if a screen was already
 * present. Selecting the methods list first clears the back stack, so that list becomes the root.
 * Up navigation leads to the profile screen.
 */
package com.britezo.fertility.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dordevan.fentavia.ui.BirthControlMethodsFragment
import com.dordevan.fentavia.ui.CurrentBirthControlFragment
import com.britezo.fertility.R
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity

class FentaViaActivity : FragmentHostActivity() {
    private fun showFragment(f: Fragment, tag: String, addToBackStack: Boolean = true) {

        val curTag = currentFragmentTag()
        // Only tags are compared, so a new instance under the shown tag is dropped rather than
        // stacked as a duplicate.
        if (tag == curTag) { return }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.nav_default_enter_anim,
            R.anim.nav_default_exit_anim,
            R.anim.nav_default_enter_anim,
            R.anim.nav_default_exit_anim
        )
        transaction.replace(R.id.container, f, tag)
        // On the very first show curTag is "", so the initial screen gets no entry and Back leaves
        // the activity instead of revealing an empty container.
        if ((curTag.isNotEmpty()) && addToBackStack) { transaction.addToBackStack(null) }
        transaction.commit()
    }

    private fun popBackStackToRoot() {
        // Popping after onSaveInstanceState throws IllegalStateException, so in that state the
        // back stack is left as it is.
        if (isStateSaved()) { return }
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the stack.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun currentFragmentTag(): String {
        // "" means the container is empty or its fragment has no tag.
        return supportFragmentManager.findFragmentById(R.id.container)?.tag ?: ""
    }

    override fun getSupportParentActivityIntent(): Intent {
        return BaseFragmentHolderActivity.createIntent(this, "ProfileFragment")
    }

    override fun onFragmentSelected(fragment: Fragment, tag: String) {
        var addToBackStack = true
        if (tag == "FentaViaMethodsFragment") {
            popBackStackToRoot()
            // With the stack cleared and no new entry, Back from the methods list exits the
            // activity.
            addToBackStack = false
        }
        showFragment(fragment, tag, addToBackStack)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_birth_control)
        // Mode 2 opens the current birth control screen, anything else the methods list
        if (savedInstanceState == null) {
            // A missing extra yields -1 and mode 1 also falls through, so both open the methods
            // list.
            if (intent.getIntExtra("mode", -1) == 2) {
                showFragment(CurrentBirthControlFragment(), "CurrentFentaViaFragment")
            } else {
                showFragment(BirthControlMethodsFragment(), "FentaViaMethodsFragment")
            }
        }
        title = getString(R.string.birth_control)
    }

    companion object {

        /**
         * Only 2 is tested in onCreate, so this mode 1 bundle opens the methods list through the
         * else branch.
         */
        fun methodsModeArgs() = Bundle().apply {
            putInt("mode", 1)
        }

        fun currentModeArgs() = Bundle().apply {
            putInt("mode", 2)
        }
    }
}
