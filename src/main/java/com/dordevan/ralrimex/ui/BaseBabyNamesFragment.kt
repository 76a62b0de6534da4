/*
 * Base fragment that restyles the host activity's shared toolbar each time its view is created.
 * onCreate turns on options-menu callbacks. onViewCreated then calls styleToolbar, which tints the
 * up indicator, sets the toolbar colour, hides the title, adds a logo unless a subclass disables
 * it, drops the app bar shadow and hides a header view. The host must be a BaseActivity whose
 * layout has all of these view ids, or the casts and lookups fail.
 */
package com.dordevan.ralrimex.ui

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.AppBarLayout
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.fragment.BaseOviaFragment
import app.ui.ViewUtils
import tc.ColorIds
import tc.DimenIds
import tc.DrawableIds
import tc.ViewIds

@StabilityInferred(parameters = 0)
abstract class BaseBabyNamesFragment : BaseOviaFragment() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var config: AppPreferences

    override fun getScreenName() = "BaseRalriMexFragment"

    // Override this if the given fragment doesn't need a package logo in its toolbar, otherwise
    // one will be applied
    protected open val isLogoDisabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the fragment has no activity at this point.
        val activity = this.activity as FragmentActivity
        styleToolbar(activity, view)
    }

    private fun addLogoView(toolbar: Toolbar, height: Int, width: Int) {
        // The toolbar belongs to the activity and outlives this fragment's view. Without this
        // check, each recreated view or sibling fragment would stack another logo.
        if (toolbar.findViewById<View>(ViewIds.packageLogo) != null) return

        val margin = resources.getDimension(DimenIds.logoMarginEnd)

        val packageLogo = ImageView(context)

        // Centre gravity places the logo in the middle of the toolbar. The end margin keeps it
        // clear of any action items.
        val packageLogoParams = Toolbar.LayoutParams(width, height).apply {
            gravity = Gravity.CENTER
            marginEnd = ViewUtils.dpToPx(context, margin)
        }

        packageLogo.id = ViewIds.packageLogo
        packageLogo.setImageResource(DrawableIds.packageLogo)
        packageLogo.layoutParams = packageLogoParams

        toolbar.addView(packageLogo)
    }

    /**
     * Styles the host activity's toolbar: tints the action bar drawable, sets the background,
     * hides the title and adds the package logo
     */
    private fun styleToolbar(activity: Activity, view: View) {
        // SRC_ATOP keeps the drawable's shape and alpha but replaces its colours with the tint. If
        // the context is null, no drawable is built and null is passed as the indicator.
        val backDrawable =
            context?.let { ContextCompat.getDrawable(it, DrawableIds.actionBarDrawable) }?.apply {
                setColorFilter(
                    activity.resources.getColor(ColorIds.actionBarDrawableTint),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        // Throws ClassCastException if the host activity is not a BaseActivity.
        val baseActivity = activity as BaseActivity
        baseActivity.supportActionBar?.setHomeAsUpIndicator(backDrawable)

        val toolbar = baseActivity.findViewById<Toolbar>(ViewIds.toolbar)
        val backgroundColor = ContextCompat.getColor(activity, ColorIds.toolbarBackground)
        toolbar.background = ColorDrawable(backgroundColor)

        val title = baseActivity.findViewById<TextView>(ViewIds.toolbarTitle)
        title.visibility = View.GONE

        // The logo is 60% of the action bar height with a 3:1 aspect ratio. For example, a 168 px
        // action bar gives height 100 (100.8 truncated) and width 300.
        val packageLogoHeight = (ViewUtils.getActionBarSize(context) * 0.6).toInt()
        val packageLogoWidth = (packageLogoHeight * 3)

        if (!isLogoDisabled) {
            addLogoView(toolbar, packageLogoHeight, packageLogoWidth)
        }

        // Remove the shadow
        val appBarLayout = baseActivity.findViewById<AppBarLayout>(ViewIds.appBarLayout)
        // The elevation shadow is drawn from the view's outline, so without an outline provider no
        // shadow is cast.
        appBarLayout.outlineProvider = null

        baseActivity.findViewById<View>(ViewIds.hiddenHeaderView).visibility = View.GONE
    }

    companion object
}
