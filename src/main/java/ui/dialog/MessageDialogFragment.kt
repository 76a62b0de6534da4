package ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.method.ScrollingMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.accessibility.setHeading
import com.britezo.ovia.utils.LinkifyUtils
import app.resources.ColorIds
import app.resources.LayoutIds
import app.resources.ViewIds

/**
 * MessageDialogFragment displays a dialog fragment that
 * contains a title, a message, and buttons based on the
 * arguments provided by the [Builder].
 *
 * Create a [Builder], configure it with its setters and call
 * [Builder.build] to get the fragment instance to show.
 *
 * This dialog fragment should be used when a prompt requires a
 * message with an Okay and Cancel confirmation button from the
 * user.
 */
class MessageDialogFragment : DialogFragment() {

    /**
     * Listener for an action of the message dialog, such as
     * clicking the ok or cancel button.
     */
    fun interface ActionListener {
        /**
         * Called when the user triggers the action.
         */
        fun onAction()
    }

    /**
     * These fields are set only by Builder.build and are not in the arguments bundle. A fragment
     * recreated by the framework starts with them null, so phrase links are skipped and the
     * buttons only dismiss.
     */
    private var okListener: ActionListener? = null
    private var cancelListener: ActionListener? = null
    private var messageLinks: List<Pair<String, String>>? = null
    private var dismissAction: (() -> Unit)? = null

    /**
     * Without arguments the default dialog is returned. Otherwise
     * the layout from the arguments is inflated and filled in,
     * linkifying the message when requested.
     *
     * @return Dialog to display.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only a fragment made without the Builder has no arguments; it falls back to the plain
        // default dialog with none of the views below.
        if (arguments == null) {
            return super.onCreateDialog(savedInstanceState)
        }

        val alert = AlertDialog.Builder(requireContext())

        val arguments = requireArguments()

        // build always stores layoutId (default LayoutIds.message_dialog), so the -1 default is
        // reached only when the key is absent. Inflating with a null root means the root's layout
        // params are not applied; AlertDialog.setView supplies the parent.
        val view: View = requireActivity().layoutInflater.inflate(
            arguments.getInt(ARG_LAYOUT_ID, -1), null)

        // -1 is the Builder's "no image" value, which leaves the layout's own drawable untouched.
        if (arguments.getInt(
                ARG_IMAGE_ID) != -1
        ) {
            val img: ImageView? =
                view.findViewById(ViewIds.image)

            // Layouts without the image view are allowed; the safe call then skips the drawable.
            img?.setImageResource(arguments.getInt(
                ARG_IMAGE_ID))
        }

        // Set up dialog title, if the string is set then
        // use the spannable version of the text.
        val title: TextView? =
            view.findViewById(ViewIds.title)

        title?.let {
            it.setHeading()
            val spannableTitle =
                arguments.getCharSequence(ARG_TITLE_TEXT_SPANNABLE)
            val titleText = arguments.getInt(ARG_TITLE_TEXT_INT, -1)

            // A non-empty spannable title takes precedence over the resource. An empty one falls
            // back to the resource, and if neither is set the layout's own title text stays.
            if (spannableTitle != null &&
                    spannableTitle.isNotEmpty()
            ) {
                // Process the title using the spannable text.
                it.text = arguments.getCharSequence(ARG_TITLE_TEXT_SPANNABLE)
            } else if (titleText != -1) {
                // Load the resource text of the title based
                // on an android resource.
                it.setText(arguments.getInt(ARG_TITLE_TEXT_INT))
            }

            // -1 keeps the layout's title color; any other value must be a color resource id,
            // since it goes through ContextCompat.getColor.
            val titleTextColor = arguments.getInt(ARG_TITLE_TEXT_COLOR, -1)
            if (titleTextColor != -1) {
                // Load the resource color of the title if it isn't
                // the default value -1.
                it.setTextColor(
                    ContextCompat.getColor(
                        it.context,
                        arguments.getInt(
                            ARG_TITLE_TEXT_COLOR)
                    )
                )
            }
        }

        // Set up dialog message, if the string is set then
        // use the spannable version of the text.
        val message: TextView? =
            view.findViewById(ViewIds.message)

        message?.let {

            // A TextView holds one movement method. Linkify.addLinks installs a link movement
            // method when it finds links, so scrolling is attached only when no links can be
            // present; setting it over links would stop them responding to taps.
            var emptyLinks = false
            val text: CharSequence? =
                arguments.getCharSequence(ARG_MESSAGE_TEXT_SPANNABLE)

            // Same precedence as the title: a non-empty spannable wins, otherwise the resource,
            // otherwise the layout text. The SPANNABLE buffer lets the link steps below attach
            // spans to the shown text.
            if (text != null && text.isNotEmpty()) {
                // If the spannable message exists then it is
                // set as spannable text.
                it.setText(
                    arguments.getCharSequence(ARG_MESSAGE_TEXT_SPANNABLE),
                    TextView.BufferType.SPANNABLE
                )
            } else if (arguments.getInt(ARG_TITLE_MESSAGE_TEXT_INT, -1) != -1) {
                // Load the resource text of the message based
                // on an android resource.
                it.setText(arguments.getInt(ARG_TITLE_MESSAGE_TEXT_INT))
            }

            // Missing key reads as false, so only an explicit setLinkifyMessageText(true) turns
            // linking on.
            if (arguments.getBoolean(ARG_LINKIFY_MESSAGE_TEXT, false)) {

                // Linkify email addresses before rendering
                // the view.
                if (!Linkify.addLinks(
                        it,
                        Linkify.EMAIL_ADDRESSES
                    )
                ) {

                    // Nothing was linkified, so without custom
                    // links the message falls back to scrolling.
                    emptyLinks = messageLinks?.isEmpty() ?: true
                }

                // Phrase links must be added after Linkify.addLinks. With a non-zero mask addLinks
                // removes every existing URLSpan, so earlier spans, including those carried in a
                // spannable message, would be lost.
                messageLinks?.let { l ->
                    for (link in l) {
                        // Linkify the phrase present within
                        // the text view.
                        LinkifyUtils.linkifyPhrase(
                            it,
                            link.first,
                            link.second
                        )
                    }
                }

                // Recoloring runs last so it covers both the email links and the phrase links
                // added just above.
                LinkifyUtils.recolorUrlSpans(
                    it,
                    ContextCompat
                        .getColor(it.context,
                                ColorIds.link)
                )

            } else {
                // Links are not used, so the message
                // scrolls instead.
                emptyLinks = true
            }

            // Example: linkify on, no email found, messageLinks null or empty gives scrolling. Any
            // non-empty messageLinks suppresses scrolling even if no phrase matched.
            if (emptyLinks) {
                // Attach the vertical scroll movement method if
                // there are no links.
                it.movementMethod = ScrollingMovementMethod()
            }
        }

        // Find the ok button, assign its click behaviour and
        // its optional text.
        view.findViewById<Button>(ViewIds.ok_button)?.apply {

            // All three click handlers dismiss, and dismissal reaches onDismiss, so dismissAction
            // also runs after ok, cancel and close.
            this.setOnClickListener { handleOkClick(it) }

            // -1 keeps the button text from the layout.
            if (arguments.getInt(
                    ARG_OK_BUTTON_TEXT, -1
                ) != -1
            ) {
                setText(arguments.getInt(ARG_OK_BUTTON_TEXT))
            }
        }

        // Find the close view and assign its click behaviour.
        view.findViewById<View>(ViewIds.close)?.apply {
            this.setOnClickListener { handleCloseClick(it) }
        }

        // Find the cancel button, assign its click behaviour
        // and hide it unless it should be displayed.
        view.findViewById<Button>(ViewIds.cancel_button)?.apply {

            this.setOnClickListener { handleCancelClick(it) }

            // A missing key reads as false and hides the button, while the Builder defaults
            // displayCancel to true. GONE also drops the space the button took.
            if (!arguments.getBoolean(
                    ARG_DISPLAY_CANCEL, false)
            ) {
                visibility = View.GONE
            }

        }

        // Place the modified version of the view into the dialog.
        alert.setView(view)

        return alert.create()

    }

    /**
     * Handle clicking the ok button, calling the ok listener
     * if it has been set and dismissing the dialog.
     *
     * @param v View dispatching the event.
     */
    private fun handleOkClick(v: View) {
        // The ok action runs before dismiss(), so it still sees the fragment attached.
        // dismissAction follows later from onDismiss.
        okListener?.onAction()
        dismiss()
    }

    /**
     * Dismiss the dialog if the user clicks the close button.
     *
     * @param v View dispatching the event.
     */
    private fun handleCloseClick(v: View) {
        // Close calls neither listener; only dismissAction runs, through onDismiss.
        dismiss()
    }

    /**
     * Handle clicking the cancel button, calling the cancel
     * listener if it has been set and dismissing the dialog.
     */
    private fun handleCancelClick(v: View) {
        // Runs before dismiss(), mirroring the ok path; a null cancelListener just dismisses.
        cancelListener?.onAction()
        dismiss()
    }

    /**
     * Every dismissal path ends here, including back press and touches outside the dialog, so
     * dismissAction is the one hook that always runs on close.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissAction?.invoke()
    }

    /**
     * Builder holding the options used to create a
     * [MessageDialogFragment].
     *
     * @property titleText Title text, used as a heading / header
     * @property titleTextColor ColorRes.*
     * @property titleTextString Text set to the title element
     * @property messageText Text set the message text element
     * @property messageTextString Message text as spannable
     * @property linkifyMessageText Linkify the message before load
     * @property messageLinks
     * List<Pair<Origin, Destination>>
     *
     * @property imageId Drawable shown in the dialog
     * @property okButtonText Text for the positive button
     * @property okAction Action to perform on ok action
     * @property cancelListener Action to perform on Cancel
     */
    data class Builder(
        /**
         * Text set to the title element
         */
        private var titleText: Int = -1,

        /**
         * Title color resource, -1 keeps the default color.
         */
        private var titleTextColor: Int = -1,

        /**
         * Text set to the title element as spannable
         */
        private var titleTextString: Spannable? = null,

        /**
         * Message text resource
         */
        private var messageText: Int = -1,

        /**
         * Message text as spannable
         */
        private var messageTextString: Spannable? = null,

        /**
         * Linkify the message before rendering it on
         * the layout. Off by default.
         */
        private var linkifyMessageText: Boolean = false,

        /**
         * List of origin, destination strings linked
         * in the message text.
         */
        private var messageLinks: List<Pair<String, String>>? = null,

        /**
         * Starts with -1 and should be set with resource
         */
        private var imageId: Int = -1,

        /**
         * Set text for the okay button
         */
        private var okButtonText: Int = -1,

        /**
         * True display cancel button, doesn't make visible
         * if the button is not present on the dialog layout.
         */
        private var displayCancel: Boolean = true,

        /**
         * Action to perform on dismiss of dialog.
         */
        private var dismissAction: (() -> Unit)? = null,

        /**
         * Given layout to use with this message dialog.
         */
        private var layoutId: Int = LayoutIds.message_dialog,

        /**
         * Action to perform on ok button.
         */
        private var okAction: (() -> Unit)? = null,

        /**
         * Listener called on the cancel button.
         */
        private var cancelListener: ActionListener? = null
    ) {

        /**
         * @param titleText Resource ID, title text configuration
         */
        fun setTitleText(@StringRes titleText: Int) {
            this.titleText = titleText
        }

        /**
         * @param titleTextColor Resource ID, title color configuration
         */
        fun setTitleTextColor(@ColorRes titleTextColor: Int) {
            this.titleTextColor = titleTextColor
        }

        /**
         * Set title text as spannable string.
         *
         * @param titleTextString Set spannable, title text
         */
        fun setTitleTextString(titleTextString: Spannable?) {
            this.titleTextString = titleTextString
        }

        /**
         * @param messageText Resource ID, message text
         */
        fun setMessageText(@StringRes messageText: Int) {
            this.messageText = messageText
        }

        /**
         * Set message text as spannable string.
         *
         * @param messageTextString Set spannable, message text
         */
        fun setMessageTextString(messageTextString: Spannable?) {
            this.messageTextString = messageTextString
        }

        /**
         * @param linkifyMessageText Boolean, linkify message from text
         */
        fun setLinkifyMessageText(linkifyMessageText: Boolean) {
            this.linkifyMessageText = linkifyMessageText
        }

        /**
         * @param messageLinks List<Pair<Origin, Destination>>
         */
        fun setMessageLinks(
            messageLinks: List<Pair<String, String>>?
        ) {
            this.messageLinks = messageLinks
        }


        /**
         * @param imageId Resource ID, drawable image id
         */
        fun setImageId(@DrawableRes imageId: Int) {
            this.imageId = imageId
        }

        /**
         * Configure dismiss action using
         * on dismiss lifecycle hooks.
         *
         * @param dismissAction Function with no params
         */
        fun setDismissAction(dismissAction: (() -> Unit)?) {
            this.dismissAction = dismissAction
        }

        /**
         * Assign Boolean to display cancel button on the message
         * dialog layout.
         *
         * @param displayCancel Display cancel flag
         */
        fun setDisplayCancel(displayCancel: Boolean) {
            this.displayCancel = displayCancel
        }

        /**
         * Set layout ID for the dialog fragment to render
         * data on the view layout.
         *
         * @param layoutId App layout ID to make renderable
         */
        fun setLayoutId(@LayoutRes layoutId: Int) {
            this.layoutId = layoutId
        }

        /**
         * Get underlying action function instance to
         * invoke as a function, such as block.
         *
         * @return Function instance, block
         */
        fun getOkAction() = this.okAction

        /**
         * Set the action to perform on the ok button.
         *
         * @param okAction Function instance, block
         */
        fun setOkAction(okAction: (() -> Unit)?) {
            this.okAction = okAction
        }

        /**
         * Build the instance of the message dialog and
         * return the new fragment instance with presets.
         *
         * @return MessageDialogFragment
         */
        fun build() = MessageDialogFragment().apply {
            // Only bundle-storable values go into arguments, so they are rebuilt with the
            // fragment. The listeners, lambdas and link list are assigned as plain fields below.
            arguments = Bundle().apply {
                putInt(ARG_TITLE_TEXT_INT, titleText)
                putInt(ARG_TITLE_TEXT_COLOR, titleTextColor)
                // A null spannable is stored as null and read back as "not set", letting the
                // resource text apply.
                putCharSequence(ARG_TITLE_TEXT_SPANNABLE, titleTextString)
                putInt(ARG_TITLE_MESSAGE_TEXT_INT, messageText)
                putCharSequence(ARG_MESSAGE_TEXT_SPANNABLE, messageTextString)
                putBoolean(ARG_LINKIFY_MESSAGE_TEXT, linkifyMessageText)
                putInt(ARG_IMAGE_ID, imageId)
                putInt(ARG_OK_BUTTON_TEXT, okButtonText)
                putBoolean(ARG_DISPLAY_CANCEL, displayCancel)
                putInt(ARG_LAYOUT_ID, layoutId)
            }

            this.messageLinks = this@Builder.messageLinks
            // The wrapper reads okAction at click time, not at build time. A later setOkAction on
            // this Builder therefore still changes what an already built fragment runs, and the
            // fragment keeps the Builder reachable. okListener is never null after build.
            this.okListener = object : ActionListener {
                override fun onAction() {
                    getOkAction()?.invoke()
                }
            }
            // Comes only from the Builder's constructor argument; there is no setter for it.
            this.cancelListener = this@Builder.cancelListener
            this.dismissAction = this@Builder.dismissAction
        }

    }

    /**
     * Argument keys of the dialog fragment.
     */
    companion object {

        /**
         * Key value for the arguments of the dialog fragment
         * to pull out the title text that is displayed for
         * the message.
         */
        private const val ARG_TITLE_TEXT_INT = "ARG_TITLE_TEXT_INT"

        /**
         * Define arguments key used to indicate color from
         * ColorRes for the title text
         */
        private const val ARG_TITLE_TEXT_COLOR = "ARG_TITLE_TEXT_COLOR"

        /**
         * Key value for the arguments of the dialog fragment
         * used to store a *spannable* version of the
         * original title text.
         */
        private const val ARG_TITLE_TEXT_SPANNABLE = "ARG_TITLE_TEXT_SPANNABLE"

        /**
         * Key value for the arguments of the dialog fragment
         * to pull out the message text resource.
         */
        private const val ARG_TITLE_MESSAGE_TEXT_INT = "ARG_TITLE_MESSAGE_TEXT_INT"

        /**
         * Key value for the arguments of the dialog fragment
         * used to store a *spannable* version of the
         * original message text.
         */
        private const val ARG_MESSAGE_TEXT_SPANNABLE = "ARG_MESSAGE_TEXT_SPANNABLE"

        /**
         * Whether or not to linkify the message text.
         */
        private const val ARG_LINKIFY_MESSAGE_TEXT = "ARG_LINKIFY_MESSAGE_TEXT"

        /**
         * Key value for the arguments of the dialog fragment
         * to pull out the drawable resource that is shown
         * in the dialog.
         */
        private const val ARG_IMAGE_ID = "ARG_IMAGE_ID"

        /**
         * Key value for the arguments of the dialog fragment
         * holding the text resource of the ok button.
         */
        private const val ARG_OK_BUTTON_TEXT = "ARG_OK_BUTTON_TEXT"

        /**
         * Key value for displaying the cancel button on
         * the dialog fragment.
         */
        private const val ARG_DISPLAY_CANCEL = "ARG_DISPLAY_CANCEL"

        /**
         * Layout ID that should be used for the underlying
         * fragment dialog as it is presented on the UI.
         */
        private const val ARG_LAYOUT_ID = "ARG_LAYOUT_ID"

    }

}
