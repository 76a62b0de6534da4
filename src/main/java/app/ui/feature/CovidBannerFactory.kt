/*
 * Builds the banner's UI state in a single call. The community phrases and user country code come
 * from preferences, the text pieces and the first link's text and title come from string
 * resources, and the link address is a fixed constant.
 */
package app.ui.feature

import android.content.Context
import app.state.CovidBannerUi
import com.britezo.fertility.R
import com.britezo.ovia.application.AppPreferences

object CovidBannerFactory {
    fun createBanner(context: Context, config: AppPreferences): CovidBannerUi {
        return CovidBannerUi(
            phrases = config.communityPhrases,
            userCountryCode = config.userCountryCode,
            covidTextStart = context.resources.getString(R.string.community_covid_banner_text_start),
            covidTextEnd = context.resources.getString(R.string.community_covid_banner_text_end),
            covidLink1Text = context.resources.getString(R.string.community_covid_banner_link_1_text),
            covidLink1Title = context.resources.getString(R.string.community_covid_banner_link_1_title),
            covidLink1Url = "https://www.pregnancyguide.example/guide/112663/should-you-get-the-covid19-vaccine-fertility",
        )
    }
}
