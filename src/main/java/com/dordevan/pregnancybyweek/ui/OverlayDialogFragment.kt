/*
 * Shows a full-window overlay dialog built from a layout, marks its title as an accessibility
 * heading and closes the dialog on any tap on the content.
 */
package com.dordevan.pregnancybyweek.ui

import app.accessibility.setHeading
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.resources.styles.LayoutIds
import app.resources.styles.StringIds
import resources.ViewIds

internal class OverlayDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = Dialog(requireContext(), StringIds.stringIdSecond)
        val contentView = View.inflate(activity, LayoutIds.layoutIdTertiary, null)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        val headingTextView: View = contentView.findViewById(ViewIds.title)
        headingTextView.setHeading()

        val btnDismiss = contentView.findViewById<Button>(ViewIds.actionButton)
        // With clickable turned off and no listener, the button does not consume taps, so they
        // fall through to the content view's listener and dismiss the dialog.
        btnDismiss.isClickable = false

        contentView.setOnClickListener { onDismissClick(dialog, it) }
        dialog.setContentView(contentView)
        return dialog
    }

    companion object {}

    /**
     * This dismisses rather than cancels, so no cancel handling runs.
     */
    private fun onDismissClick(dialog: Dialog, @Suppress("UNUSED_PARAMETER") it: View) {
        dialog.dismiss()
    }
}
