/*
 * A warning banner made of a colored start divider, an icon, a title and a message, all inflated
 * into this layout. The init block reads the XML attributes once. Divider and title fall back to
 * negative_75, the message falls back to gray_100, and the icon shows unless the XML hides it. The
 * setters later replace those values at run time with color resources.
 */
package com.dordevan.minuteclinic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

class WarningView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val startDivider: View
    private val titleView: TextView
    private val messageView: TextView
    private val iconView: TextView

    init {
        // With attachToRoot true, the inflated views become children of this layout, and the
        // result is this layout, so findViewById on it finds them.
        LayoutInflater.from(context).inflate(R.layout.view_warning, this, true).apply {
            startDivider = findViewById(R.id.start_divider)
            titleView = findViewById(R.id.error_title)
            messageView = findViewById(R.id.error_message)
            iconView = findViewById(R.id.error_icon)

            // Passes 0 instead of the constructor's defStyleAttr, so only XML attributes and the
            // theme supply these values.
            context.theme.obtainStyledAttributes(attrs, R.styleable.WarningView, 0, 0).apply {
                try {
                    val defaultColor = ContextCompat.getColor(context, R.color.negative_75)
                    startDivider.setBackgroundColor(getColor(R.styleable.WarningView_divider_color, defaultColor))

                    // An absent text attribute yields null, which leaves the title empty.
                    titleView.text = getString(R.styleable.WarningView_title_text)
                    titleView.setTextColor(getColor(R.styleable.WarningView_title_color, defaultColor))

                    messageView.text = getString(R.styleable.WarningView_message_text)
                    messageView.setTextColor(getColor(R.styleable.WarningView_message_color, ContextCompat.getColor(context, R.color.gray_100)))

                    iconView.visibility = if (getBoolean(R.styleable.WarningView_icon_visible, true)) View.VISIBLE else View.GONE
                } finally {
                    // Done in finally, so the TypedArray is recycled even if a lookup throws.
                    recycle()
                }
            }
        }
    }

    /**
     * Takes a color resource id, not a color int, and resolves it through the view's context.
     */
    fun setDividerColor(@ColorRes res: Int) {
        startDivider.setBackgroundColor(ContextCompat.getColor(context, res))
    }

    fun setIconVisible(visible: Boolean) {
        iconView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMessageColor(@ColorRes res: Int) {
        messageView.setTextColor(ContextCompat.getColor(context, res))
    }

    fun setMessageText(message: String) {
        messageView.text = message
    }

    fun setTitleColor(@ColorRes res: Int) {
        titleView.setTextColor(ContextCompat.getColor(context, res))
    }

    fun setTitleText(title: String) {
        titleView.text = title
    }
}
