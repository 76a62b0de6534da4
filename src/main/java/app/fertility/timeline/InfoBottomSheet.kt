/*
 * Shows an information bottom sheet built from the arguments bundle that newInstance fills. When
 * the dialog is created, createHeaderView inflates the header and fills in the title, description,
 * optional topic title and a Lottie animation. If a link is given, it turns the title's words
 * inside the description into a link. onCreateDialog then wires up the dismiss button, sets the
 * content and sizes the card to 80% of the screen height. A show listener re-lays out the sheet's
 * ancestors once the dialog is on screen.
 */
package app.fertility.timeline

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.britezo.fertility.R
import com.britezo.ovia.utils.LinkifyUtils
import java.util.Locale
import timber.log.Timber

internal class InfoBottomSheet : BottomSheetDialogFragment() {
    private fun createHeaderView(): View {
        // The view is inflated without a parent, so its root layout params are resolved only when
        // it is set as the dialog content.
        val headerView = LayoutInflater.from(context).inflate(R.layout.header_info, null, false)

        val detailsTitle = headerView.findViewById<TextView>(R.id.title)
        val detailsAnimInfoEventImage = headerView.findViewById<LottieAnimationView>(R.id.gif_view)
        val tvTopicTitle = headerView.findViewById<TextView>(R.id.title_topic)
        val detailsContent = headerView.findViewById<TextView>(R.id.description)

        // Throws if the fragment was not created through newInstance, which is the code that
        // attaches the bundle.
        val arguments = requireArguments()

        val title = arguments.getString(EXTRA_TITLE)
        // This key is written as a literal here and in newInstance, so the two must stay
        // identical.
        val topicTitle = arguments.getString("topic_title")
        val content = arguments.getString(EXTRA_DESCRIPTION)
        val linkURL = arguments.getString(LINK_URL)

        detailsTitle.text = title
        detailsContent.text = content
        if (!linkURL.isNullOrEmpty()) {
            // The phrase to link is the lowercased title. For example, the title "Ovulation" links
            // the text "ovulation" inside the description.
            val titleToLinkify = title!!.lowercase(Locale.getDefault())

            LinkifyUtils.linkifyPhrase(detailsContent, titleToLinkify, linkURL)
            LinkifyUtils.recolorUrlSpans(
                    detailsContent,
                    ContextCompat.getColor(requireContext(), R.color.peacock_100)
            )
        }

        // getInt returns 0 when the key is absent.
        val infoEventId = arguments.getInt(GIF_ID)

        // A failure to load or play the animation is only logged, and the header is still returned
        // without it.
        try {
            detailsAnimInfoEventImage.setAnimation(infoEventId)
            detailsAnimInfoEventImage.playAnimation()
        } catch (ex: Exception) {
            Timber.d(ex)
        }

        if (!topicTitle.isNullOrEmpty()) {
            tvTopicTitle.text = topicTitle
            tvTopicTitle.visibility = View.VISIBLE
        } else {
            tvTopicTitle.visibility = View.GONE
        }
        return headerView
    }

    // Re-lays out the sheet's ancestors once the dialog is shown.
    private fun onDialogShow(di: DialogInterface) {
        // design_bottom_sheet is the Material container that wraps the content inside a
        // BottomSheetDialog.
        val parentLayout = (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
        if (parentLayout != null) {
            parentLayout.parent?.parent?.requestLayout()
        }
    }

    private fun onDismissClicked(dialog: Dialog, @Suppress("UNUSED_PARAMETER") v: View) {
        dialog.dismiss()
    }

    override fun getTheme(): Int {
        return R.style.NoBackgroundDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener has to be set before the dialog is shown, because it is what triggers the
        // relayout of the sheet's ancestors.
        dialog.setOnShowListener { di: DialogInterface -> onDialogShow(di) }


        val headerView = createHeaderView()

        val btnDismiss = headerView.findViewById<MaterialButton>(R.id.dismiss)
        btnDismiss.setOnClickListener { v: View -> onDismissClicked(dialog, v) }

        // The content must be set before the card's params are read below, since the card lives
        // inside this header view.
        dialog.setContentView(headerView)

        // set 80% height
        val container = headerView.findViewById<CardView>(R.id.container)
        val dm = resources.displayMetrics
        val params = container.layoutParams
        // The existing params object is changed in place. For example, a screen 2000 px tall gives
        // a card 1600 px tall.
        params.height = (dm.heightPixels * .8).toInt()

        return dialog
    }

    companion object {
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_DESCRIPTION = "extra_description"
        private const val GIF_ID = "gif_id"
        private const val LINK_URL = "linkURL"

        /**
         * topicTitle and linkURL may be null, and createHeaderView then hides the topic title or
         * skips linking.
         */
        fun newInstance(title: String,
                        description: String,
                        topicTitle: String?,
                        gifId: Int,
                        linkURL: String?): InfoBottomSheet {
            val bundle = Bundle()
            bundle.putString(EXTRA_TITLE, title)
            bundle.putString(EXTRA_DESCRIPTION, description)
            bundle.putString("topic_title", topicTitle)
            bundle.putInt(GIF_ID, gifId)
            bundle.putString(LINK_URL, linkURL)
            val fragment = InfoBottomSheet()
            fragment.arguments = bundle
            return fragment
        }
    }
}
