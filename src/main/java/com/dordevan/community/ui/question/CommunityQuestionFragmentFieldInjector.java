/*
 * Static setter that stores the given CovidBannerUi straight in a CommunityQuestionFragment's
 * covidBannerUi field.
 */
package com.dordevan.community.ui.question;

import app.state.CovidBannerUi;

public abstract class CommunityQuestionFragmentFieldInjector {
  public static void setCovidBannerUi(CommunityQuestionFragment instance,
      CovidBannerUi covidBannerUi) {
    instance.covidBannerUi = covidBannerUi;
  }
}
