/*
 * Turns a decoded menu entry into a display item. createDynamicMoreMenuItem flattens a
 * DynamicMoreMenuItemState into plain fields. toSubtitleItem later wraps those fields as a
 * SubtitleItem marked dynamic, resolving the actor to a URL with the given Resources.
 */
package com.britezo.ovia.model.more

import android.content.res.Resources
import app.menu.SubtitleItem
import app.spans.SpannableTextUtils
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.ui.utils.OviaColor
import com.britezo.ovia.utils.UriUtils

class DynamicMoreMenuItem(
        val title: String = "",
        val subtitle: String? = null,
        val trackingNamespace: String = "",
        val icon: String = "",
        val iconColor: String = "",
        val titleColor: String = "",
        val subtitleColor: String = "",
        val actor: OviaActor? = null,
        val checklistId: Int? = null
) {
    fun toSubtitleItem(resources: Resources): SubtitleItem {
        return SubtitleItem(title, subtitle, icon, OviaColor(iconColor), UriUtils.buildActorUrl(resources, actor), trackingNamespace, OviaColor(titleColor), OviaColor(subtitleColor), isDynamic = true)
    }

    companion object {
        /**
         * A missing style leaves all three colours as empty strings; backgroundColor, iconFont and
         * both tracking lists are not carried over.
         */
        fun createDynamicMoreMenuItem(dynamicMoreMenuItem: DynamicMoreMenuItemState): DynamicMoreMenuItem {
            return DynamicMoreMenuItem(title = dynamicMoreMenuItem.title,
                    subtitle = dynamicMoreMenuItem.subtitle,
                    trackingNamespace = dynamicMoreMenuItem.trackingNamespace,
                    icon = SpannableTextUtils.unescapeUnicodeChar(dynamicMoreMenuItem.icon),
                    iconColor = dynamicMoreMenuItem.style?.iconColor ?: "",
                    titleColor = dynamicMoreMenuItem.style?.titleColor ?: "",
                    subtitleColor = dynamicMoreMenuItem.style?.subtitleColor ?: "",
                    actor = dynamicMoreMenuItem.onSelect,
                    checklistId = dynamicMoreMenuItem.onSelect?.messages?.find { it.property == "id" }?.value?.toIntOrNull()
            )
        }
    }
}
