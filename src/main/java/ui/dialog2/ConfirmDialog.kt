/*
 * Shows a confirm/cancel dialog from an inflated layout inside an AlertDialog. The caller's
 * action, set through setOnConfirm, runs only when confirm is tapped. Either button closes the
 * dialog.
 */
package ui.dialog2

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import tc.LayoutIds
import tc.ViewIds

class ConfirmDialog : DialogFragment() {
    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirm(onConfirm: (() -> Unit)?) {
        this.onConfirm = onConfirm
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no host activity the view stays null, attachListeners skips both buttons, and the
        // AlertDialog is built with no custom view.
        val confirmDialogView: View? = attachListeners(takeIf {
            (activity != null)
        }?.let { activity }?.let { fragmentActivity ->
            fragmentActivity.layoutInflater.inflate(LayoutIds.dialogConfirm, null)
        })
        return AlertDialog.Builder(requireContext())
            .setView(confirmDialogView)
            .create()
            .also { dialog ->
                dialog.window?.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
            }
    }

    private fun attachListeners(view: View?): View? {
        view?.findViewById<Button>(ViewIds.confirmButton)?.setOnClickListener {
            // The caller's action runs first and then the dialog closes; a null callback just
            // closes it.
            onConfirm?.invoke()
            dismiss()
        }
        view?.findViewById<Button>(ViewIds.cancelButton)?.setOnClickListener {
            dismiss()
        }
        return view
    }

    companion object
}
