/*
 * Shows one timeline header entry in a dialog: a baby size picture, a hand or foot size overlay,
 * or an article with a read-more link, chosen by a numeric display type. The companion's
 * newInstance packs the entry list, display type and week count into arguments, and onCreate reads
 * them back. onCreateDialog inflates the binding, fills it through bindHeaders and
 * setItemDescription, then sets it as the dialog content. bindHeaders picks the entry whose
 * subtype equals the display type, draws its image and wires buttons that share a snapshot of the
 * image, open the theme screen or open the article.
 */
package com.dordevan.pregnancy.ui.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat

import coil.Coil
import coil.request.ImageRequest

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.dordevan.pregnancy.model.TimelineHeader
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.AppUtils

import javax.inject.Inject

import app.context.PregnancyConfigStore

import databinding.BabySizeDialogBinding

import snackbar.SnackbarHelper

import resources.IdRes
import resources.LayoutIds

import com.squareup.phrase.Phrase

import app.ui.ViewUtils
import app.analytics.Analytics
import app.browser.WebViewFragment
import app.ui.overlay.ImageOverlayHelper

class BabySizeDialogFragment : HiltFragmentBase() {
    private var _binding: BabySizeDialogBinding? = null
    /**
     * Non-null only between onCreateDialog and onDestroyView; any read outside that span throws
     * from the !! operator.
     */
    private val binding get() = _binding!!
    /**
     * Filled from the arguments in onCreate and replaced wholesale by setHeaders; bindHeaders
     * looks up the shown entry here.
     */
    private val babyData: MutableList<TimelineHeader.ExtendedHeaderData> = mutableListOf()

    @Inject
    lateinit var config: PregnancyConfigStore
    private var weeksPregnant = 0
    /**
     * Stays -1 until onCreate converts 280 dp to pixels; only the baby size type applies it to the
     * image.
     */
    private var imageWidthPx = -1
    private var displayType = 0
    override fun getTheme(): Int {
        return LayoutIds.LAYOUT_ITEM
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args =
            requireArguments()
        // API 33 added the typed overload; older versions use the deprecated untyped read. A
        // missing key gives null, leaving babyData empty.
        val items: ArrayList<TimelineHeader.ExtendedHeaderData>? = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelableArrayList("baby_data", TimelineHeader.ExtendedHeaderData::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelableArrayList<TimelineHeader.ExtendedHeaderData>("baby_data")
        }
        if (items != null) {
            babyData.addAll(items)
        }
        // The default 0 matches no display type, so the image description falls to the header text
        // and bindHeaders takes the image-loading branch.
        displayType = args.getInt("arg_display_type", 0)
        weeksPregnant = args.getInt("arg_weeks_pregnant", 0)
        imageWidthPx = ViewUtils.dpToPx(requireContext(), 280.0f)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding must exist before bindHeaders and setItemDescription run, since both write
        // into its views.
        _binding = BabySizeDialogBinding.inflate(layoutInflater)
        bindHeaders()
        setItemDescription(binding.viewBabyInfoImage)
        // The close button captures this dialog, so it is wired only after super creates it.
        val d = super.onCreateDialog(savedInstanceState)
        binding.closeButton.setOnClickListener { v -> d.dismiss() }
        d.setContentView(binding.root)
        return d
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The window exists only once the dialog is started; this makes it span the screen width and
     * size its height to the content.
     */
    override fun onStart() {
        super.onStart()
        val d = dialog
        d?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // Display types: 2057 baby size, 2059 hand size, 2062 foot size, 2063 article link
    private fun setItemDescription(item: View) {
        item.contentDescription = when (displayType) {
            2057 -> getString(IdRes.babySizeImageDescription)
            // Weeks below 8 have no percentage; from week 8 the table is indexed by weeksPregnant
            // minus 8, so week 20 reads index 12, which is 20.
            2059 -> if (weeksPregnant < 8) {
                getString(IdRes.handSizeEarlyDescription)
            } else {
                Phrase.from(
                    resources,
                    IdRes.handSizeDescription
                ).put(
                    "size_percent",
                    sizePercents[weeksPregnant - 8]
                ).format().toString()
            }
            2062 -> if (weeksPregnant < 8) {
                getString(IdRes.footSizeEarlyDescription)
            } else {
                Phrase.from(
                    resources,
                    IdRes.footSizeDescription
                ).put(
                    "size_percent",
                    sizePercents[weeksPregnant - 8]
                ).format().toString()
            }
            else -> getString(IdRes.headerImageDescription)
        }
    }

    private fun bindHeaders() {
        // first throws NoSuchElementException when no entry has this subtype, so the list must
        // contain the requested type.
        val data = babyData.first { it.subtype == displayType }

        // Read on every bind, so a color changed on the theme screen shows after the next
        // setHeaders call.
        val color = ContextCompat.getColor(requireContext(), config.babyHandFootTheme)
        val views = binding

        when (displayType) {
            2059,
            2062 -> {
                // Takes the start-side compound drawable of the swatch and recolors it, so the
                // layout must give that view a GradientDrawable in that slot.
                val bg = binding.colorSwatch.compoundDrawablesRelative[0] as GradientDrawable
                bg.setColor(color)
                binding.themeButton.text = getString(IdRes.changeColor)
                ImageOverlayHelper.bindOverlay(
                    binding.imageContainer,
                    binding.viewBabyInfoImage,
                    binding.viewBabyInfoHandFootForeground,
                    displayType,
                    weeksPregnant
                )
            }
            else -> {
                // Only the baby size image gets the fixed width; the article image keeps its
                // layout width.
                if (displayType == 2057) {
                    val lp = binding.viewBabyInfoImage.layoutParams as ConstraintLayout.LayoutParams
                    lp.width = imageWidthPx
                }
                // The hand and foot branch draws its own overlay, so only the other types fetch
                // data.imageUrl with Coil.
                val loader = Coil.imageLoader(binding.viewBabyInfoImage.context)
                val request = ImageRequest.Builder(binding.viewBabyInfoImage.context)
                    .data(data.imageUrl)
                    .target(binding.viewBabyInfoImage)
                    .crossfade(false)
                    .build()
                loader.enqueue(request)
            }
        }
        binding.title.text = data.title
        binding.description.text = data.text
        binding.themeButton.setOnClickListener { v -> openThemePicker(v) }
        // Passes the binding so the share path can snapshot imageContainer, which holds the image
        // and any overlay.
        binding.shareButton.setOnClickListener { v -> onShareClick(data, views, v) }
        binding.readMoreButton.setOnClickListener { v -> onLinkClick(data, v) }
        // The article type 2063 hides share and theme and alone shows read-more, while the swatch
        // and its caption appear only for hand and foot.
        ViewUtils.setVisibleOrGone(
            binding.shareButton,
            displayType != 2063
        )
        ViewUtils.setVisibleOrGone(
            binding.themeButton,
            displayType != 2063
        )
        ViewUtils.setVisibleOrGone(
            binding.colorSwatch,
            displayType == 2059
                    || displayType == 2062
        )
        ViewUtils.setVisibleOrGone(
            binding.colorDescription,
            displayType == 2059
                    || displayType == 2062
        )
        ViewUtils.setVisibleOrGone(
            binding.readMoreButton,
            displayType == 2063
        )
    }

    /**
     * A null list keeps the current entries; either way the views are rebound, so this needs a
     * live binding.
     */
    fun setHeaders(headers: List<TimelineHeader.ExtendedHeaderData>?) {
        if (headers != null) {
            babyData.clear()
            babyData.addAll(headers)
        }
        bindHeaders()
    }

    private fun openThemePicker(view: View) {
        when (displayType) {
            2057 -> Analytics.logEvent("BabySizeThemePickThemeTapped")
            2059 -> Analytics.logEvent("HandSizeColorTapped")
            2062 -> Analytics.logEvent("FootSizeColorTapped")
        }
        // Each of the three size types logs its own event first; the article type logs nothing.
        BaseFragmentHolderActivity.launch(view.context, "AppThemeFragment")
    }

    private fun onShareClick(data: TimelineHeader.ExtendedHeaderData, views: BabySizeDialogBinding, view: View) {
        shareHeader(data, view.context, views.imageContainer)
    }

    private fun onLinkClick(data: TimelineHeader.ExtendedHeaderData, view: View) {
        view.context.startActivity(
            WebViewFragment.FACTORY.createIntentWithTitle(
                view.context, data.url,
                data.title
            )
        )
    }

    /**
     * The message is the title and the body on two lines; trimIndent strips the shared leading
     * indentation of the template.
     */
    private fun shareHeader(item: TimelineHeader.ExtendedHeaderData?, context: Context, image: View) {
        if (item == null) return
        val message = """
            ${item.title}
            ${item.text}
            """.trimIndent()
        // No share sheet opens when the snapshot fails; the user sees only the snackbar from
        // resolveImageUri.
        val uri = resolveImageUri(context, image)
        if (uri != null) {
            ShareCompat.IntentBuilder(context)
                .setType("image/*")
                .setText(message)
                .setChooserTitle(IdRes.shareChooserTitle)
                .setStream(uri)
                .startChooser()
        }
    }

    /**
     * Renders the view to a Uri through AppUtils; the error snackbar appears only when the context
     * is a BaseActivity, otherwise failure is silent.
     */
    private fun resolveImageUri(context: Context, image: View): Uri? {
        val uri = AppUtils.captureViewToUri(image)
        if (uri == null && context is BaseActivity) {
            SnackbarHelper.make(context as Activity, IdRes.shareImageError, BaseTransientBottomBar.LENGTH_SHORT).show()
        }
        return uri
    }

    /**
     * sizePercents holds 36 values, covering weeks 8 through 43.
     */
    companion object {
        // Size percentages indexed by week of pregnancy, starting at week 8
        val sizePercents: List<Int> = listOf(
            2, 2, 3, 4, 5, 7, 9, 11, 13, 14, 16, 18, 20, 31, 33, 35, 37, 42, 45,
            47, 50, 53, 56, 60, 64, 68, 72, 77, 81, 85, 90, 93, 96, 98, 99, 100
        )

        fun newInstance(
            items: List<TimelineHeader.ExtendedHeaderData?>,
            displayType: Int,
            weeksPregnant: Int
        ): BabySizeDialogFragment {
            val args = Bundle()
            // The list is cast rather than copied, so callers must pass an ArrayList at runtime or
            // the cast throws.
            args.putParcelableArrayList("baby_data", items as ArrayList<TimelineHeader.ExtendedHeaderData?>)
            args.putInt("arg_display_type", displayType)
            args.putInt("arg_weeks_pregnant", weeksPregnant)
            val dialogFragment = BabySizeDialogFragment()
            dialogFragment.setArguments(args)
            return dialogFragment
        }
    }
}
