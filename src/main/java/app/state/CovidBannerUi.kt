/*
 * Data for a COVID banner, with one required link and an optional second link whose text, URL and
 * title default to null.
 */
package app.state

import com.britezo.ovia.data.model.CommunityPhrases

class CovidBannerUi(
    val phrases: CommunityPhrases?,
    val userCountryCode: String,
    val covidTextStart: String,
    val covidTextEnd: String,
    val covidLink1Text: String,
    val covidLink1Url: String,
    val covidLink1Title: String,
    val covidLink2Text: String? = null,
    val covidLink2Url: String? = null,
    val covidLink2Title: String? = null
)
