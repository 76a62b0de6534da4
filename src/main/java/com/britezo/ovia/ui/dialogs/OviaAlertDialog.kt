/*
 * Shows a confirmation or alert dialog built from a custom layout. Builder puts the title,
 * message, button labels and mode into the fragment's arguments bundle, and stores the listener
 * and dismiss callback as fields on the same instance. onCreateDialog reads the bundle back, hides
 * empty texts, may stack the buttons, and wires clicks that record which button closed the dialog
 * before calling dismiss. onDismiss then passes that recorded DialogCloseAction to the dismiss
 * callback, so each button handler must set closeAction before it dismisses.
 */
package com.britezo.ovia.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.resources.LayoutIds
import app.resources.ViewIds
import com.google.android.material.button.MaterialButton
import ui.dialog.DialogCallback

class OviaAlertDialog : DialogFragment() {

    enum class DialogCloseAction {
        POSITIVE,
        NEGATIVE,
        DISMISS
    }

    private var listener: DialogCallback? = null
    private var onDismissCallback: ((DialogCloseAction) -> Unit)? = null
    /**
     * Starts as DISMISS and is changed only by the button handlers, so closing the dialog any
     * other way reports DISMISS.
     */
    private var closeAction: DialogCloseAction = DialogCloseAction.DISMISS

    /**
     * Shown under the fixed tag "OviaAlertDialog"; nothing is shown once the manager's state is
     * saved.
     */
    fun show(manager: FragmentManager) {
        // Committing the show transaction after state is saved would make FragmentManager throw
        // IllegalStateException, so the show is skipped instead.
        if (!manager.isStateSaved) {
            super.show(manager, "OviaAlertDialog")
        }
    }

    override fun onCreateDialog(
            savedInstanceState: Bundle?
    ): Dialog {
        val dialogBuilder = AlertDialog.Builder(requireContext())

        val inflater = layoutInflater

        val dialogView = inflater.inflate(LayoutIds.alert_dialog, null)

        dialogBuilder.setView(dialogView)
        val title: String? = arguments?.getString(EXTRA_TITLE)
        val message: String? = arguments?.getString(EXTRA_MESSAGE)
        val positiveLabel: String? = arguments?.getString(EXTRA_POSITIVE)
        val negativeLabel: String? = arguments?.getString(EXTRA_NEGATIVE)
        // getBoolean returns false for a missing key, so alertMode is null only when there are no
        // arguments at all; in that case the negative button is not set up.
        val alertMode: Boolean? = arguments?.getBoolean(EXTRA_MODE)
        val verticals: Boolean = arguments?.getBoolean(EXTRA_VERTICAL_BUTTONS) ?: false

        // titleView
        val titleView = dialogView.findViewById<TextView>(ViewIds.title)
        titleView.text = title
        titleView.visibility =
            if (title == null || title.isEmpty()) View.GONE else View.VISIBLE

        // messageView
        val messageView = dialogView.findViewById<TextView>(ViewIds.message)
        messageView.text = message
        messageView.visibility =
            if (message == null || message.isEmpty()) View.GONE else View.VISIBLE

        val positiveButton = dialogView.findViewById<MaterialButton>(ViewIds.positive_button)
        // Without a label the button keeps the text from the layout, and that text is what the
        // length check below measures.
        if (positiveLabel != null && !positiveLabel.isEmpty()) {
            positiveButton.text = positiveLabel
        }
        // Long labels don't fit side by side, so stack the buttons vertically
        if (positiveButton.text.length > 15 || verticals) {
            // Example: the 19-character label "Continue to payment" is longer than 15 and causes
            // stacking. The parent is re-oriented only if it is a LinearLayout. Removing the
            // button and re-adding it at index 0 puts the positive button first in the stack.
            val buttonParent = positiveButton.parent as? LinearLayout
            buttonParent?.orientation = LinearLayout.VERTICAL
            buttonParent?.removeView(positiveButton)
            buttonParent?.addView(positiveButton, 0)
            positiveButton.maxLines = 2
            positiveButton.gravity = Gravity.END
        }
        positiveButton.setOnClickListener {
            closeAction = DialogCloseAction.POSITIVE
            listener?.onHide()
            dismiss()
        }

        // After showAlertMode the flag is true, so the negative button is left untouched; it is
        // only made visible and wired when the flag is false.
        if (alertMode == false) {
            val negativeButton = dialogView.findViewById<MaterialButton>(ViewIds.negative_button)
            if (negativeLabel != null && !negativeLabel.isEmpty()) {
                negativeButton.text = negativeLabel
            }
            negativeButton.visibility = View.VISIBLE
            negativeButton.setOnClickListener { v: View? ->
                closeAction = DialogCloseAction.NEGATIVE
                listener?.onShow()
                dismiss()
            }
        }

        val alertDialog = dialogBuilder.create()
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setCancelable(false)
        val window = alertDialog.window
        if (window != null) {
            // A transparent window background lets the inflated layout's own background show in
            // place of the default window background.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return alertDialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke(closeAction)
    }

    class Builder {

        private val mArgs = Bundle()
        /**
         * Each Builder has one dialog instance, and every setter and build() act on it, so calling
         * build twice returns the same fragment.
         */
        private val mDialog: OviaAlertDialog = OviaAlertDialog()

        fun build(): OviaAlertDialog {
            mDialog.arguments = mArgs
            mDialog.setCancelable(true)
            return mDialog
        }

        fun showAlertMode(): Builder {
            mArgs.putBoolean(EXTRA_MODE, true)
            return this
        }

        fun setMessage(message: String?): Builder {
            mArgs.putString(EXTRA_MESSAGE, message)
            return this
        }

        fun setNegativeLabel(label: String?): Builder {
            mArgs.putString(EXTRA_NEGATIVE, label)
            return this
        }

        fun setPositiveLabel(label: String?): Builder {
            mArgs.putString(EXTRA_POSITIVE, label)
            return this
        }

        fun setTitle(title: String?): Builder {
            mArgs.putString(EXTRA_TITLE, title)
            return this
        }

        fun setListener(listener: DialogCallback?): Builder {
            // The listener and the dismiss callback are set on the instance rather than in the
            // bundle, so they are not part of the fragment's arguments.
            mDialog.listener = listener
            return this
        }

        fun setDismissCallback(onDismissCallback: ((DialogCloseAction) -> Unit)?): Builder {
            mDialog.onDismissCallback = onDismissCallback
            return this
        }
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_MESSAGE = "message"
        private const val EXTRA_POSITIVE = "positiveLabel"
        private const val EXTRA_NEGATIVE = "negativeLabel"
        private const val EXTRA_MODE = "alertMode"
        private const val EXTRA_VERTICAL_BUTTONS = "verticalButtons"
    }
}
