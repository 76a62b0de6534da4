/*
 * Shows a list dialog whose entries are chosen by a bit mask and routes the tapped entry back to a
 * DismissListener. showOptions adds an entry for each set bit in a fixed order (confirm, close,
 * cancel, retry) and records each entry's list position in the matching index field. onClick
 * compares the clicked position against those fields. Dismissal of the dialog is always forwarded
 * to onDismiss.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.DismissListener
import resources.Strings

class MediaActionDialog(private val context: Context, private val mediaActionListener: DismissListener) : DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * List positions of the confirm, close, cancel and retry entries in the shown dialog, or
     * INDEX_INVALID when that entry is not shown.
     */
    private var option1Index = INDEX_INVALID
    private var option2Index = INDEX_INVALID
    private var option4Index = INDEX_INVALID
    private var option8Index = INDEX_INVALID

    fun showOptions(miscBits: Int) {
        var option = ""
        val options: MutableList<String> = ArrayList()
        var index = 0
        // Cleared first so positions from an earlier call cannot match clicks on the new list.
        option1Index = INDEX_INVALID
        option2Index = INDEX_INVALID
        option4Index = INDEX_INVALID
        option8Index = INDEX_INVALID
        if (AppUtils.hasFlags(miscBits, SHOW_OPTION_CONFIRM)) {
            option = context.getString(Strings.confirm)
            options.add(option)
            option1Index = index++
        }
        if (AppUtils.hasFlags(miscBits, SHOW_OPTION_CLOSE)) {
            option = context.getString(Strings.close)
            options.add(option)
            option2Index = index++
        }
        if (AppUtils.hasFlags(miscBits, SHOW_OPTION_CANCEL)) {
            option = context.getString(Strings.cancel)
            options.add(option)
            option4Index = index++
        }
        if (AppUtils.hasFlags(miscBits, SHOW_OPTION_RETRY)) {
            option = context.getString(Strings.retry)
            options.add(option)
            // Retry is added last, so index need not advance. Example: miscBits 0x0A puts close at
            // 0 and retry at 1, with confirm and cancel left at INDEX_INVALID.
            option8Index = index
        }
        val title = context.getString(Strings.mediaActionTitle)
        ViewUtils.showDismissableListDialog(context, options, this, this, title)
    }

    fun showPrimaryOptions() {
        showOptions(SHOW_OPTION_CONFIRM or SHOW_OPTION_CLOSE)
    }

    fun showAllOptions() {
        showOptions(SHOW_OPTION_CONFIRM or SHOW_OPTION_CLOSE or SHOW_OPTION_CANCEL or SHOW_OPTION_RETRY)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            option1Index -> mediaActionListener.onConfirm()
            option2Index -> mediaActionListener.onClose()
            option4Index -> mediaActionListener.onCancelled()
            option8Index -> mediaActionListener.onRetry()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        mediaActionListener.onDismiss()
    }

    companion object {
        private const val SHOW_OPTION_CONFIRM = 0x01
        private const val SHOW_OPTION_CLOSE = 0x02
        private const val SHOW_OPTION_CANCEL = 0x04
        private const val SHOW_OPTION_RETRY = 0x08
        private const val INDEX_INVALID = -1
    }
}
