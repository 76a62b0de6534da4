package com.britezo.ovia.data.model.timeline;

import prompts.PromptsColors;
import prompts.PromptsIcons;

/**
 * Card style per prompt category. Constants pass their values by position in the constructor's
 * order, so each constant's argument order must match it.
 */
public enum PromptsColorCategory {

    /**
     * No icon here, so getIcon returns null for STANDARD. That is why icon is an Integer rather
     * than an int.
     */
    STANDARD(
            null, // No icon
            PromptsColors.STANDARD_TITLE_BG, // Title bg color (Card Header Color)
            PromptsColors.TITLE_TEXT, // Card title color
            PromptsColors.STANDARD_BODY_BG, // Card Body bg color
            PromptsColors.STANDARD_ACCENT, // Card Primary button bg color
            PromptsColors.CONTRAST_TEXT, // Card Primary button text color
            PromptsColors.STANDARD_ACCENT, // Card Secondary button border color
            PromptsColors.STANDARD_ACCENT, // Card Secondary button text color
            true // Show Alert count number
    ),
    NOTICE(
            PromptsIcons.ICON_NOTICE, // Notice icon
            PromptsColors.STANDARD_TITLE_BG, // Card Header Color
            PromptsColors.TITLE_TEXT, // Card title color
            PromptsColors.NOTICE_BODY_BG, // Card Body bg color
            PromptsColors.NOTICE_ACCENT, // Card Primary button bg color
            PromptsColors.CONTRAST_TEXT, // Card Primary button text color
            PromptsColors.NOTICE_ACCENT, // Card Secondary button border color
            PromptsColors.NOTICE_ACCENT, // Card Secondary button text color
            true // Show Alert count number
    ),
    /**
     * ALERT reuses its title background as the primary button background. ALERT_BUTTON_TEXT serves
     * as primary text, secondary border and secondary text.
     */
    ALERT(
            PromptsIcons.ICON_ALERT, // Alert icon
            PromptsColors.ALERT_TITLE_BG, // Card Header Color
            PromptsColors.TITLE_TEXT, // Card title color
            PromptsColors.ALERT_BODY_BG, // Card Body bg color
            PromptsColors.ALERT_TITLE_BG, // Card Primary button bg color
            PromptsColors.ALERT_BUTTON_TEXT, // Card Primary button text color
            PromptsColors.ALERT_BUTTON_TEXT, // Card Secondary button border color
            PromptsColors.ALERT_BUTTON_TEXT, // Card Secondary button text color
            true // Show Alert count number
    ),
    /**
     * WARNING is the only category whose header takes the accent color with CONTRAST_TEXT as
     * title. It is also the only one that hides the alert count.
     */
    WARNING(
            PromptsIcons.ICON_WARNING, // Warning icon
            PromptsColors.WARNING_ACCENT, // Card Header Color
            PromptsColors.CONTRAST_TEXT, // Card title color
            PromptsColors.WARNING_BODY_BG, // Card Body bg color
            PromptsColors.WARNING_ACCENT, // Card Primary button bg color
            PromptsColors.CONTRAST_TEXT, // Card Primary button text color
            PromptsColors.WARNING_ACCENT, // Card Secondary button border color
            PromptsColors.WARNING_ACCENT, // Card Secondary button text color
            false // Show Alert count number
    ),
    /**
     * SPECIAL, like STANDARD, has no icon.
     */
    SPECIAL(
            null, // No icon
            PromptsColors.SPECIAL_TITLE_BG, // Card Header Color
            PromptsColors.TITLE_TEXT, // Card title color
            PromptsColors.SPECIAL_BODY_BG, // Card Body bg color
            PromptsColors.SPECIAL_ACCENT, // Card Primary button bg color
            PromptsColors.CONTRAST_TEXT, // Card Primary button text color
            PromptsColors.SPECIAL_ACCENT, // Card Secondary button border color
            PromptsColors.SPECIAL_ACCENT, // Card Secondary button text color
            true // Show Alert count number
    );

    private final int bodyBgColor;
    private final Integer icon;
    private final int primaryBtnBgColor;
    private final int primaryBtnTextColor;
    private final int secondaryBtnBorderColor;
    private final int secondaryBtnTextColor;
    private final boolean showAlertCountBg;
    private final int titleBgColor;
    private final int titleTextColor;

    /**
     * Eight parameters are plain ints, so swapping two color arguments still compiles and only
     * shows up as wrong colors on screen.
     */
    PromptsColorCategory(
            Integer icon,
            int titleBgColor,
            int titleTextColor,
            int cardBodyBgColor,
            int cardPrimaryButtonBgColor,
            int cardPrimaryButtonTextColor,
            int cardSecondaryButtonBorderColor,
            int cardSecondaryButtonTextColor,
            boolean showAlertCountBg
    ) {
        this.icon = icon;
        this.titleBgColor = titleBgColor;
        this.titleTextColor = titleTextColor;
        this.bodyBgColor = cardBodyBgColor;
        this.primaryBtnBgColor = cardPrimaryButtonBgColor;
        this.primaryBtnTextColor = cardPrimaryButtonTextColor;
        this.secondaryBtnBorderColor = cardSecondaryButtonBorderColor;
        this.secondaryBtnTextColor = cardSecondaryButtonTextColor;
        this.showAlertCountBg = showAlertCountBg;
    }

    public final int getBodyBgColor() {
        return bodyBgColor;
    }

    /**
     * Returns null for STANDARD and SPECIAL, so callers must check before using it as a resource
     * id.
     */
    public final Integer getIcon() {
        return icon;
    }

    public final int getPrimaryBtnBgColor() {
        return primaryBtnBgColor;
    }

    public final int getPrimaryBtnTextColor() {
        return primaryBtnTextColor;
    }

    public final int getSecondaryBtnBorderColor() {
        return secondaryBtnBorderColor;
    }

    public final int getSecondaryBtnTextColor() {
        return secondaryBtnTextColor;
    }

    /**
     * False only for WARNING; every other category returns true.
     */
    public final boolean getShowAlertCountBg() {
        return showAlertCountBg;
    }

    public final int getTitleBgColor() {
        return titleBgColor;
    }

    public final int getTitleTextColor() {
        return titleTextColor;
    }
}
