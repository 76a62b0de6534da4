package navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Builds the intent that opens the fragment holder on the fragment named by its tag, with its
 * arguments.
 */
fun interface FragmentIntentProvider {
    operator fun invoke(context: Context, fragTag: String, args: Bundle?): Intent
}
