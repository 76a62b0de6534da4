/*
 * Lists the three vote kinds, each paired with its lowercase string value.
 */
package com.dordevan.ralrimex

enum class VoteType(val value: String) {
    DISLIKE("dislike"),
    LIKE("like"),
    LOVE("love")
}
