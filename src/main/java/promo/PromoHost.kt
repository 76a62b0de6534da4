package promo

/**
 * Marks a screen with a bottom bar on which promos (badges chosen by [DelegateResolver]) are shown.
 */
interface PromoHost
