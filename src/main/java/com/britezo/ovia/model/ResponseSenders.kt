/*
 * Response wrapper holding an optional list of MessageSender.
 */
package com.britezo.ovia.model

class ResponseSenders(
    var property: Int = 0,
    var data: List<MessageSender>? = null
)
