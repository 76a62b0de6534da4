package com.britezo.ovia.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A spinner over the screen while a request runs; the back key doesn't close it, the caller
 * dismisses it when the request returns.
 */
class ProgressDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext()).setView(ProgressBar(requireContext())).create()
    }

    fun showProgress(manager: FragmentManager) = show(manager, "ProgressDialogFragment")

    companion object {
        fun newInstance() = ProgressDialogFragment()
    }
}
