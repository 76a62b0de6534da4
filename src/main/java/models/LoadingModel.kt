package models

import android.content.Context
import androidx.annotation.DrawableRes
import com.britezo.ovia.R
import com.britezo.ovia.utils.error.ErrorDialogContent

/**
 * What an empty list shows in its placeholder row: "Loading" by default, or the given texts and
 * icon (for example an empty search result).
 */
class LoadingModel @JvmOverloads constructor(
    context: Context,
    title: String? = null,
    message: String? = null,
    @DrawableRes iconRes: Int = R.drawable.error_no_content_icon,
) : ErrorDialogContent(title ?: context.getString(R.string.loading), message, iconRes)
