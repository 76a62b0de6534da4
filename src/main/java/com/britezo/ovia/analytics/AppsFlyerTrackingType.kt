package com.britezo.ovia.analytics

/**
 * Tracking types supported by AppsFlyer SDK.
 */
enum class AppsFlyerTrackingType {

    /**
     * Tracking enabled
     */
    ALLOWED,

    /**
     * Tracking disabled
     */
    DISALLOWED,

    /**
     * Unknown tracking status
     */
    UNKNOWN;

    companion object {

        /**
         * Creates [AppsFlyerTrackingType] from Boolean.
         *
         * @param flag - tracking status (true - [AppsFlyerTrackingType.ALLOWED],
         * false - [AppsFlyerTrackingType.DISALLOWED])
         */
        @JvmStatic
        fun fromBoolean(flag: Boolean): AppsFlyerTrackingType {
            // UNKNOWN is never produced here; the caller must map a status that is not known to
            // it.
            return if (flag) {
                ALLOWED
            } else {
                DISALLOWED
            }
        }

    }

}
