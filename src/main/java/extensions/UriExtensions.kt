package extensions

import android.net.Uri

/**
 * The address this Uri stands for, as the web views and link checks read it.
 */
fun Uri.toUrlString(): String = toString()
