package com.britezo.ovia.utils.error

import android.content.Context
import androidx.annotation.DrawableRes
import com.britezo.ovia.R

/**
 * What an error screen or dialog shows: a title, a message and an icon (or an image from the
 * server when [imageUrl] is set).
 */
open class ErrorDialogContent(
    val title: String?,
    val message: String?,
    @DrawableRes val iconRes: Int,
    val imageUrl: String? = null,
)

/**
 * A failure while the device is online; missing texts get the generic ones.
 */
class OnlineErrorContent(
    context: Context,
    title: String? = null,
    message: String? = null,
) : ErrorDialogContent(
    title ?: context.getString(R.string.error_title),
    message ?: context.getString(R.string.error_generic_try_again),
    R.drawable.error_generic_icon
)

/**
 * A failure because the device has no connection.
 */
class OfflineErrorContent(
    context: Context,
    title: String? = null,
    message: String? = null,
) : ErrorDialogContent(
    title ?: context.getString(R.string.error_offline_title),
    message ?: context.getString(R.string.error_no_connection_descriptive),
    R.drawable.error_connection_icon
)

/**
 * A call that succeeded but returned nothing to show.
 */
class NoContentErrorContent(
    context: Context,
    message: String? = null,
) : ErrorDialogContent(
    context.getString(R.string.error_no_content_title),
    message ?: context.getString(R.string.error_generic),
    R.drawable.error_no_content_icon
)
