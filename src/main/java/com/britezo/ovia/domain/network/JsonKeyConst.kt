/*
 * Holds JSON key names as compile-time constants; being internal, they are visible only within
 * this module.
 */
package com.britezo.ovia.domain.network

internal object JsonKeyConst {
    const val CONV_ID = "conv_id"
    const val NEW = "new"

    const val CLIENT_ID = "client_id"
    const val STATUS = "status"
    const val HIPAA_OPT_IN = "hipaa_opt_in"
    const val TOKEN = "token"
    const val OLD = "old"
    const val COMMENT_ID = "comment_id"
    const val QUESTION_ID = "question_id"
    const val ACCEPTED_TERMS_AND_CONDITIONS = "accepted_terms_and_conditions"
    const val SOURCE_TYPE = "source_type"
    const val DATA = "data"
}
