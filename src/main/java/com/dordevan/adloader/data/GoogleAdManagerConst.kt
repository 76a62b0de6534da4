/*
 * String key names for ad assets, kept in one place. Each value is matched exactly, and a
 * constant's name and its text can differ, as with ASSET_BUTTON_URL holding "MainCTAURL".
 */
package com.dordevan.adloader.data

/**
 * Its text is the upper-case form of the user_criteria_query_string field that
 * AdManagerInfoAdapter reads.
 */
const val ASSET_USER_CRITERIA_REPLACEMENT_STRING = "USER_CRITERIA_QUERY_STRING"

const val ASSET_TRACKING_NAMESPACE = "TrackingNamespace"

const val ASSET_ICON = "Icon"

const val ASSET_TITLE = "Title"

const val ASSET_BODY_TEXT = "BodyText"

const val ASSET_BUTTON_TEXT = "ButtonText"

const val ASSET_BUTTON_URL = "MainCTAURL"

const val ASSET_ALT_CLICK_URL = "AlternativeClickURL"

const val ASSET_DEEPLINK = "Deeplink"

const val ASSET_COLOR = "Color"

const val ASSET_IMAGE = "Image"

const val ASSET_CTA_BUTTON_TEXT = "CTAButtonText"

const val ASSET_CTA_BUTTON_COLOR = "CTAButtonColor"

const val ASSET_CTA_BUTTON_URL = "CTAButtonURL"

const val ASSET_ALT_CTA_BUTTON_URL = "AlternativeCTAButtonURL"

const val ASSET_TITLE_COLOR = "TitleColor"

const val ASSET_ICON_FONT = "IconFont"

const val ASSET_BOTTOM_BUTTON_TEXT = "BottomButtonText"

const val ASSET_BOTTOM_BUTTON_COLOR = "BottomButtonColor"

const val ASSET_BOTTOM_BUTTON_URL = "BottomButtonURL"

const val ASSET_ALT_BOTTOM_BUTTON_URL = "AlternativeBottomButtonURL"

const val ASSET_FONT = "Font"

const val ASSET_SUBTITLE = "Subtitle"
