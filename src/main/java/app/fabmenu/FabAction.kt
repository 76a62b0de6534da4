/*
 * Describes one speed-dial menu entry: its label, icon, optional description and a theme tint
 * attribute that is resolved into a single-color tint list.
 */
package app.fabmenu

import android.content.Context
import android.content.res.ColorStateList
import app.resources.AppColors
import com.britezo.ovia.utils.ThemeAttrUtils

class FabAction(
    val label: String,
    val iconRes: Int,
    private val tintAttr: Int = AppColors.DEFAULT_TINT,
    val description: String? = null
) {
    val tag: String = label

    fun createTintList(context: Context): ColorStateList {
        // The empty state set matches every state, so the resolved theme color applies in all
        // button states.
        return ColorStateList(
            arrayOf(IntArray(0)),
            intArrayOf(ThemeAttrUtils.getThemeAttrData(context, tintAttr))
        )
    }
}
