/*
 * Shows a title and a description in a bottom sheet dialog, with the text passed in through the
 * arguments bundle that newInstance builds. onCreateDialog reads those arguments back, fills the
 * inflated layout and wires the close button to cancel the dialog. Cancel and dismiss events from
 * the framework are forwarded to optional callbacks that the host registers through the two
 * setters.
 */
package com.dordevan.pregnancybyweek.ui

import app.accessibility.setAccessibilityLabel
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import resources.Strings
import app.resources.styles.LayoutIds
import app.resources.styles.StringIds
import resources.ViewIds

internal class InfoBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Host callbacks that may stay null, in which case the matching event runs only the superclass
     * handling.
     */
    private var onCancelListener: (() -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), StringIds.stringIdFirst)
        val view = View.inflate(activity, LayoutIds.layoutIdSecondary, null)
        // Both values come from newInstance and are null if the fragment was created without those
        // arguments.
        val title = arguments?.getString(ARG_TITLE)
        val description = arguments?.getString(ARG_DESCRIPTION)
        val closeButton = view.findViewById<ImageView>(ViewIds.closeButton)
        view.findViewById<TextView>(ViewIds.title).setText(title)
        view.findViewById<TextView>(ViewIds.description).text = description
        closeButton!!.setAccessibilityLabel(getString(Strings.close))
        closeButton.setOnClickListener { onCloseClick(it) }
        closeButton.contentDescription = title.toString()
        // Both flags go on the dialog's window, so the status and navigation bars are drawn
        // translucent over the sheet.
        bottomSheetDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        bottomSheetDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.setOnShowListener { onDialogShown(it) }
        return bottomSheetDialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    /**
     * A cancel comes from the close button or a back press, and Dialog.cancel also dismisses, so
     * onDismissListener normally runs after onCancelListener.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelListener?.invoke()
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    fun setOnCancelListener(listener: () -> Unit) {
        onCancelListener = listener
    }

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_DESCRIPTION = "arg_description"
        /**
         * The strings are stored in the arguments bundle so they are still there when the
         * framework recreates the fragment.
         */
        fun newInstance(title: String, description: String): InfoBottomSheetFragment {
            val fragment = InfoBottomSheetFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_DESCRIPTION, description)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This cancels rather than dismisses, so a close tap fires both callbacks.
     */
    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dialog?.cancel()
    }

    private fun onDialogShown(@Suppress("UNUSED_PARAMETER") d: DialogInterface) {
        // Showing the sheet is no dismissal; the dismiss listener runs from onDismiss.
    }
}
