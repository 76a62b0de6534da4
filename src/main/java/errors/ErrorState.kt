package errors

import android.content.Context
import appresources.R

/**
 * The message a screen shows when its content failed to load.
 */
fun Context.toErrorState(): String = getString(R.string.something_went_wrong)
