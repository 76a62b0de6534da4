/*
 * Builder collects the options, and build() writes the texts, resource ids, layout and flags into
 * the fragment's arguments. build() also hands the positive action and the links straight to the
 * new instance's fields. onCreateDialog reads everything back, fills whichever of the views the
 * layout contains, and wraps the inflated view in a platform AlertDialog. A resource id of 0 means
 * "not set" throughout.
 */
package com.britezo.ovia.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.britezo.ovia.R
import java.util.regex.Pattern

/**
 * Information dialog: a title, a message and up to two buttons, drawn from [Builder.layoutRes]
 * (views title, message, ok_button, cancel_button and close, each optional). The positive button
 * runs the positive action, every button dismisses. Texts live in the arguments; the actions and
 * links are kept only while the built instance lives.
 */
class InfoDialog : DialogFragment() {

    /** Answer of a dialog that asks the user to confirm. */
    fun interface Listener {
        fun onConfirm()
    }

    /**
     * This is null on a fragment that the system re-creates, because only the arguments survive
     * re-creation; ok_button then only dismisses.
     */
    private var positiveAction: (() -> Unit)? = null
    /**
     * Each pair is a phrase and a URL, and every exact occurrence of the phrase in the message
     * becomes a link to that URL. The list is empty after re-creation, like positiveAction.
     */
    private var links: List<Pair<String, String>> = emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        isCancelable = args.getBoolean(ARG_CANCELABLE, true)
        // Inflated with a null parent because a dialog view has none, so the root's layout params
        // from the layout file are not applied.
        val view = requireActivity().layoutInflater.inflate(args.getInt(ARG_LAYOUT), null)

        view.findViewById<TextView>(R.id.title)?.let { titleView ->
            val title = args.getCharSequence(ARG_TITLE)
            val titleRes = args.getInt(ARG_TITLE_RES)
            // The text wins over the resource: a title "Hi" with a titleRes set shows "Hi". A null
            // or empty text together with id 0 hides the title view.
            when {
                !title.isNullOrEmpty() -> titleView.text = title
                titleRes != 0 -> titleView.setText(titleRes)
                else -> titleView.visibility = View.GONE
            }
        }

        view.findViewById<TextView>(R.id.message)?.let { messageView ->
            val message = args.getCharSequence(ARG_MESSAGE)
            val messageRes = args.getInt(ARG_MESSAGE_RES)
            // Unlike the title, an empty message with no resource leaves the message view as it
            // was inflated instead of hiding it.
            when {
                !message.isNullOrEmpty() -> messageView.setText(message, TextView.BufferType.SPANNABLE)
                messageRes != 0 -> messageView.setText(messageRes)
            }
            // A message "as is" keeps its own spans; otherwise e-mail addresses become links.
            if (!args.getBoolean(ARG_MESSAGE_AS_IS)) {
                Linkify.addLinks(messageView, Linkify.EMAIL_ADDRESSES)
            }
            // Each phrase of the message links to its address.
            for ((phrase, url) in links) {
                // Pattern.quote makes the phrase match literally, so characters such as '.' or '('
                // are not read as regex syntax. The transform filter ignores the matched text and
                // returns the URL, so every occurrence links to the same address.
                Linkify.addLinks(messageView, Pattern.compile(Pattern.quote(phrase)), null, null) { _, _ -> url }
            }
            // Without this movement method, taps on the link spans would not open them.
            messageView.movementMethod = LinkMovementMethod.getInstance()
        }

        view.findViewById<Button>(R.id.ok_button)?.apply {
            val textRes = args.getInt(ARG_POSITIVE_TEXT)
            if (textRes != 0) setText(textRes)
            setOnClickListener {
                // The action runs before the dismiss; with no action set, the button only
                // dismisses.
                positiveAction?.invoke()
                dismiss()
            }
        }

        view.findViewById<Button>(R.id.cancel_button)?.apply {
            val textRes = args.getInt(ARG_NEGATIVE_TEXT)
            // An id of 0 hides the cancel button, so a dialog built without a negative text shows
            // one button.
            if (textRes != 0) {
                setText(textRes)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            setOnClickListener { dismiss() }
        }

        // The close view, when the layout has one, dismisses without running the positive action.
        view.findViewById<View>(R.id.close)?.setOnClickListener { dismiss() }

        return AlertDialog.Builder(requireContext()).setView(view).create()
    }

    /**
     * Options of an [InfoDialog]. [titleRes] and [title] both name the title resource; a text set
     * with [setTitle] wins over either.
     */
    class Builder(
        @StringRes private val titleRes: Int = 0,
        @StringRes private val title: Int = 0,
        private var message: CharSequence? = null,
        @StringRes private val messageRes: Int = 0,
        private val isMessageAsIs: Boolean = false,
        private val links: List<Pair<String, String>> = emptyList(),
        @LayoutRes private val layoutRes: Int = R.layout.dialog_info,
    ) {
        private var titleText: CharSequence? = null
        private var positiveButtonText: Int = 0
        private var negativeButtonText: Int = 0
        private var positiveAction: (() -> Unit)? = null
        private var cancelable: Boolean = true

        fun setTitle(title: CharSequence?) = apply { titleText = title }

        fun setMessage(message: CharSequence?) = apply { this.message = message }

        fun setPositiveButtonText(@StringRes text: Int) = apply { positiveButtonText = text }

        fun setNegativeButtonText(@StringRes text: Int) = apply { negativeButtonText = text }

        fun setPositiveAction(action: () -> Unit) = apply { positiveAction = action }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun build(): InfoDialog = InfoDialog().also { dialog ->
            dialog.arguments = Bundle().apply {
                putCharSequence(ARG_TITLE, titleText)
                // titleRes is preferred, and title is used only when titleRes is 0. For example,
                // Builder(title = R.string.x) stores R.string.x.
                putInt(ARG_TITLE_RES, if (titleRes != 0) titleRes else title)
                putCharSequence(ARG_MESSAGE, message)
                putInt(ARG_MESSAGE_RES, messageRes)
                putBoolean(ARG_MESSAGE_AS_IS, isMessageAsIs)
                putInt(ARG_LAYOUT, layoutRes)
                putInt(ARG_POSITIVE_TEXT, positiveButtonText)
                putInt(ARG_NEGATIVE_TEXT, negativeButtonText)
                putBoolean(ARG_CANCELABLE, cancelable)
            }
            dialog.positiveAction = positiveAction
            dialog.links = links
        }
    }

    /**
     * These keys are written by Builder.build() and read back in onCreateDialog(). A key missing
     * on the reading side comes back as 0, null or the given default.
     */
    private companion object {
        const val ARG_TITLE = "title"
        const val ARG_TITLE_RES = "titleRes"
        const val ARG_MESSAGE = "message"
        const val ARG_MESSAGE_RES = "messageRes"
        const val ARG_MESSAGE_AS_IS = "messageAsIs"
        const val ARG_LAYOUT = "layoutRes"
        const val ARG_POSITIVE_TEXT = "positiveText"
        const val ARG_NEGATIVE_TEXT = "negativeText"
        const val ARG_CANCELABLE = "cancelable"
    }
}
