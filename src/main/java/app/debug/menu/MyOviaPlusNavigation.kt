/*
 * Exposes a click action that starts the main activity with an intent built for a named fragment
 * screen.
 */
package app.debug.menu

import android.content.Context
import com.britezo.fertility.ui.activities.MainActivity

class MyOviaPlusNavigation {

    val myOviaPlusAction: (Context) -> Unit
        get() = ::openMyOviaPlus

    private fun openMyOviaPlus(context: Context) {
        context.startActivity(
            MainActivity.createIntent(context, "MyOviaPlusFragment")
        )
    }

}
