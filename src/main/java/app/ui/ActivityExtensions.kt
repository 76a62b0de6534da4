package app.ui

import android.graphics.Color
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.Insets
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.accessibility.ViewAccessibilityUtils
import com.britezo.ovia.utils.ThemeAttrUtils
import kotlin.math.max
import app.resources.AppColors
import app.resources.Menus
import app.resources.ViewIds

inline fun MenuHost.setupMenu(viewLifecycleOwner: LifecycleOwner, crossinline onDone: () -> Unit) {
    // The provider only acts while the owner is at least STARTED, and it is removed when the owner
    // is destroyed.
    addMenuProvider(object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(Menus.mainMenu, menu)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when(menuItem.itemId) {
                ViewIds.actionDone -> {
                    onDone()
                    // This returns true from onMenuItemSelected itself, so the item counts as
                    // handled.
                    return true
                }
                else -> false
            }
        }
    }, viewLifecycleOwner, Lifecycle.State.STARTED)
}

fun ComponentActivity.setupStatusBar(setPadding: Boolean = true, setColor: (() -> Unit)? = null) {
    // Bottom padding is on, and cutout padding keeps its default of true.
    configureSystemBars(setPadding, true, setColor = setColor)
}

/**
 * Configures edge-to-edge system bars with customizable styling and padding options.
 *
 * @param setPadding Whether to apply the top inset as padding to the toolbar
 * @param setPaddingBottom Whether to apply bottom padding to content
 * @param paddingCutout Whether to apply cutout padding
 * @param statusBarStyle Style used for the status bar
 * @param navigationBarStyle Style used for the navigation bar
 * @param setColor Optional callback invoked after edge-to-edge is enabled
 */
fun ComponentActivity.configureSystemBars(
    setPadding: Boolean = true,
    setPaddingBottom: Boolean = true,
    paddingCutout: Boolean = true,
    statusBarStyle: SystemBarStyle = SystemBarStyle.light(
        ThemeAttrUtils.getThemeAttrData(this, AppColors.statusBarColor),
        Color.BLACK
    ),
    navigationBarStyle: SystemBarStyle = SystemBarStyle.light(
        Color.TRANSPARENT, Color.BLACK),
    setColor: (() -> Unit)? = null
) {
    // Enable edge-to-edge display
    enableEdgeToEdge(statusBarStyle, navigationBarStyle)
    // Invoked after enableEdgeToEdge so any colors it sets take precedence over the styles applied
    // there.
    setColor?.invoke()

    // Configure toolbar padding if requested
    if (setPadding) {
        // Without a toolbar in the layout, no top inset is applied to it.
        findViewById<Toolbar?>(ViewIds.toolbar)?.let { toolbar ->
            ViewAccessibilityUtils.applyWindowInsets(toolbar) { view, insets ->
                view.setPadding(0, insets.top, 0, 0)
            }
        }
    }

    // Apply window insets to content
    ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
        val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

        // When setPadding is true, the toolbar already receives the top inset, so no top padding is applied here.
        val topPadding = if (setPadding) 0 else statusBarInsets.top

        // For setPaddingBottom, apply the larger of the two bottom insets;
        // otherwise, for paddingCutout, apply only the second inset's bottom.
        val bottomPadding = when {
            // Example: a bottom of 0 in the first inset and 48 in the second gives 48 px of bottom
            // padding.
            setPaddingBottom -> max(statusBarInsets.bottom, navigationBarInsets.bottom)
            paddingCutout -> navigationBarInsets.bottom
            else -> 0
        }

        // Left and right padding are kept; top and bottom are overwritten on every insets pass.
        view.setPadding(view.paddingLeft, topPadding, view.paddingRight, bottomPadding)

        // With a bottom inset present, replace the given inset type with only the horizontal top-bar insets.
        if (paddingCutout && navigationBarInsets.bottom > 0) {
            return@setOnApplyWindowInsetsListener WindowInsetsCompat.Builder(insets)
                .setInsets(
                    WindowInsetsCompat.Type.navigationBars(),
                    Insets.of(statusBarInsets.left, 0, statusBarInsets.right, 0)
                )
                .build()
        }
        // With no bottom inset, or with paddingCutout off, the insets pass to children unchanged.
        insets
    }
}

/**
 * Enables edge-to-edge with the default system bar styles.
 */
fun ComponentActivity.applyDefaultSystemBars() {
    // Unlike configureSystemBars, this sets no insets listener and no padding.
    enableEdgeToEdge(
        SystemBarStyle.light(Color.TRANSPARENT, ThemeAttrUtils.getThemeAttrData(this, AppColors.statusBarColor)),
        SystemBarStyle.light(Color.TRANSPARENT, Color.BLACK)
    )
}
