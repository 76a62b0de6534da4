package com.britezo.ovia.model.enums

/**
 * The query string with the referral parameters is fixed in this constant.
 */
private const val LINK_BASE =
    "https://www.ondemand.labcorp.com/womens-health-test?category_id=38&utm_source=ovia&utm_medium=referral"
