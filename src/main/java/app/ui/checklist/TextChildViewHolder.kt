/*
 * Binds one LayoutElement child of a checklist row into a text view and styles it by the element's
 * title. Notifications become fixed-size badges with a colored background, assignments take a
 * single ellipsized line, and checked elements become a fixed-size button icon. applyStyle adds
 * spoken descriptions for the same titles: a checked state for icons, a count with a plural noun
 * for notifications, and a formatted children phrase for assignments.
 */
package app.ui.checklist

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import analytics.ActorListener
import app.layout.elements.BaseItem
import app.layout.elements.LayoutElement
import app.ui.ViewUtils
import app.viewholder.TextViewHolder
import calendar.ids.ButtonResIds
import calendar.ids.ChecklistColors
import calendar.ids.ChecklistDimens
import calendar.ids.ChecklistStrings
import calendar.ids.StringResIds
import com.squareup.phrase.Phrase

internal class TextChildViewHolder(
    parent: ViewGroup,
    listener: ActorListener?
) : TextViewHolder(parent, listener) {
    override fun bind(item: Any) {
        bindModel(item as LayoutElement)
    }

    override fun bindChild(layoutElement: BaseItem) {
        // An enabled icon element is hidden but still bound, so its text and descriptions are set
        // while it takes no space. Every other child goes through the parent's binding.
        if (layoutElement.isEnabled && "icon" == layoutElement.title) {
            itemView.visibility = View.GONE
            bindModel(layoutElement as LayoutElement)
        } else {
            super.bindChild(layoutElement)
        }
    }

    override fun bindModel(layoutElement: LayoutElement) {
        super.bindModel(layoutElement)
        when (layoutElement.title) {
            "notification" -> {
                // Width and height use the same dimension, so the badge drawn by
                // setRoundedBackground has equal sides.
                textView.layoutParams.width =
                    itemView.resources.getDimensionPixelSize(ChecklistDimens.notificationSize)
                textView.layoutParams.height =
                    itemView.resources.getDimensionPixelSize(ChecklistDimens.notificationSize)
                ViewUtils.setRoundedBackground(
                    ContextCompat.getColor(
                        itemView.context,
                        ChecklistColors.notificationIcon
                    ), textView
                )
            }

            "assignment" -> {
                textView.setLines(1)
                textView.ellipsize = TextUtils.TruncateAt.END
            }
        }
        // checked is nullable, so comparing it with true skips both null and false. This runs
        // after the title switch, so a checked notification trades its badge size and color for
        // the toggled size and button drawable. Clearing the tint lets the drawable keep its own
        // colors.
        if (true == layoutElement.checked) {
            textView.setBackgroundResource(ButtonResIds.buttonIcon)
            textView.backgroundTintList = null
            textView.layoutParams.width =
                itemView.resources.getDimensionPixelSize(ChecklistDimens.toggledSize)
            textView.layoutParams.height =
                itemView.resources.getDimensionPixelSize(ChecklistDimens.toggledSize)
        }
    }

    override fun applyStyle(textView: TextView, item: LayoutElement) {
        super.applyStyle(textView, item)
        when (item.title) {
            "icon" -> if (item.checked != null) {
                textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                textView.setContentDescription(
                    if (true == item.checked) {
                        itemView.resources.getString(ChecklistStrings.checkedDescription)
                    } else {
                        itemView.resources.getString(ChecklistStrings.uncheckedDescription)
                    }
                )
            }

            "notification" -> {
                // title4 must parse as an integer. For example, "3" gives a description of "3"
                // followed by the plural form chosen for 3, while text such as "3+" parses to null
                // and leaves the description unchanged.
                val number = item.title4?.toIntOrNull()
                if (number != null) {
                    textView.setContentDescription(
                        "${item.title4} ${
                            itemView.resources.getQuantityString(
                                StringResIds.stringTitle,
                                number
                            )
                        }"
                    )
                }
            }

            "assignment" ->
                if (!(item.title4.isNullOrBlank())) {
                    // Blank or null title4 leaves the description alone; otherwise title4 fills
                    // the "children" placeholder in the Phrase template.
                    textView.setContentDescription(
                        Phrase.from(
                            itemView.context,
                            ChecklistStrings.childrenDescription
                        )
                            .put("children", item.title4)
                            .format()
                            .toString()
                    )
                }
        }
    }
}
