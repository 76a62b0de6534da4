/*
 * Builds the title and message for error dialogs and can show them. createErrorContent chooses
 * online or offline content from the current connectivity. fromRestError turns a RestError into
 * content, and most of its branches go through createErrorContent. showErrorDialog builds content
 * the same way and shows it in an OviaAlertDialog.
 */
package com.britezo.ovia.utils.error

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.ui.dialogs.OviaAlertDialog

object ErrorUtils {
    @JvmStatic
    fun createErrorContent(
        context: Context,
        title: String? = null,
        message: String? = null,
    ): ErrorDialogContent =
        if (NetworkUtils.isOnline(context)) {
            OnlineErrorContent(context, title, message)
        } else {
            OfflineErrorContent(context, title, message)
        }

    @JvmStatic
    fun fromRestError(context: Context, restError: RestError): ErrorDialogContent {
        return when {
            // When there is no response error, the content depends only on connectivity, with no
            // title or message passed in.
            !restError.hasResponseError() -> {
                createErrorContent(context)
            }

            // This is checked before the display-message branch, so a no-content error always gets
            // the generalized message.
            restError.isNoContent -> {
                NoContentErrorContent(
                    context = context,
                    message = NetworkUtils.getGeneralizedErrorMessage(context)
                )
            }

            restError.hasResponseError() -> {
                createErrorContent(context, message = restError.getDisplayMessage(context))
            }

            else -> {
                OnlineErrorContent(
                    context = context,
                    message = NetworkUtils.getGeneralizedErrorMessage(context)
                )
            }
        }
    }

    @JvmStatic
    fun showErrorDialog(
        context: Context?,
        fragmentManager: FragmentManager,
        message: String? = null,
        title: String? = null,
        onClose: (() -> Unit)? = null,
    ) {
        // With no context, no content can be built, so nothing is shown.
        if (context == null) {
            return
        }
        // An empty message is passed as null, the same as passing no message.
        val content = createErrorContent(context, title, message?.ifEmpty { null })
        OviaAlertDialog.Builder()
            .setTitle(content.title)
            .setMessage(content.message)
            .showAlertMode()
            .apply { onClose?.let { setDismissCallback { onClose.invoke() } } }
            .build()
            .show(fragmentManager)
    }
}
