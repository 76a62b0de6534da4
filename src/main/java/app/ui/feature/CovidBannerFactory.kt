package app.ui.feature

import android.content.Context
import app.state.CovidBannerUi
import com.britezo.fertility.R
import com.britezo.ovia.application.AppPreferences

object CovidBannerFactory {
    /**
     * The link target is fixed. Only the phrases and country code come from the stored
     * preferences.
     */
    fun createBanner(context: Context, config: AppPreferences): CovidBannerUi {
        return CovidBannerUi(
            phrases = config.communityPhrases,
            countryCode = config.userCountryCode,
            textStart = context.resources.getString(R.string.community_covid_banner_text_start),
            textEnd = context.resources.getString(R.string.community_covid_banner_text_end),
            linkText = context.resources.getString(R.string.community_covid_banner_link_1_text),
            linkDescription = context.resources.getString(R.string.community_covid_banner_link_1_title),
            deepLink = "https://www.pregnancyguide.example/guide/112663/should-you-get-the-covid19-vaccine-fertility",
        )
    }
}
