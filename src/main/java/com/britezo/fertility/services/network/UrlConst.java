/*
 * Fixed guide-article links for each cycle phase and a few topic banners, shared as constants by
 * the code that opens those pages.
 */
package com.britezo.fertility.services.network;

public interface UrlConst {
    String URL_EARLY_LUTEAL_PHASE = "https://www.cycleguide.example/guide/62/tracking-fertility-during-the-luteal-phase";
    String URL_COVID_BANNER_ARTICLE = "https://www.cycleguide.example/guide/112663/should-you-get-the-covid19-vaccine-fertility";
    /**
     * This is the same address as URL_EARLY_LUTEAL_PHASE, so both luteal stages open one article.
     */
    String URL_LATE_LUTEAL_PHASE = "https://www.cycleguide.example/guide/62/tracking-fertility-during-the-luteal-phase";
    String URL_MENOPAUSE_SYMPTOMS = "https://www.cycleguide.example/blog/fertility-cycle-tracker/menopause-symptoms";
    String URL_MENSTRUAL_PHASE = "https://www.cycleguide.example/guide/59/tracking-fertility-during-the-menstrual-phase";
    String URL_PROLIFERATIVE_PHASE = "https://www.cycleguide.example/guide/60/tracking-fertility-during-the-proliferative-phase";
    String URL_FERTILE_WINDOW = "https://www.cycleguide.example/guide/61/tracking-fertility-during-the-fertile-window";
}
