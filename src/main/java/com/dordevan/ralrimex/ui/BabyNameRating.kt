/*
 * Picks a rating tier from a nullable float and writes its label and emoji into a TextView through
 * a Phrase template. A null rating clears the text instead.
 */
package com.dordevan.ralrimex.ui

import android.widget.TextView
import com.squareup.phrase.Phrase
import tc.StringIds

fun setRatingText(view: TextView, rating: Float?) {
    if (rating != null) {
        // Defaults to the lowest tier, so any rating below 0.026 keeps these values, including
        // zero and negative ones.
        var plural = view.context.getString(StringIds.ratingLabelLowest)
        var emoji = view.context.getString(StringIds.ratingEmojiLowest)
        // Bands run from lower bound (inclusive) to upper bound (exclusive). For example, 0.04
        // falls in the 0.035 to 0.058 band and gets the medium label and emoji.
        when {
            rating >= 0.026f && rating < 0.035f -> {
                plural = view.context.getString(StringIds.ratingLabelLow)
                emoji = view.context.getString(StringIds.ratingEmojiLow)
            }
            rating >= 0.035f && rating < 0.058f -> {
                plural = view.context.getString(StringIds.ratingLabelMedium)
                emoji = view.context.getString(StringIds.ratingEmojiMedium)
            }
            rating >= 0.058f && rating < 0.0869f -> {
                plural = view.context.getString(StringIds.ratingLabelHigh)
                emoji = view.context.getString(StringIds.ratingEmojiHigh)
            }
            rating >= 0.0869f -> {
                plural = view.context.getString(StringIds.ratingLabelHighest)
                emoji = view.context.getString(StringIds.ratingEmojiHighest)
            }
        }
        // The keys "value" and "emoji" must match the placeholders in the format string. The label
        // alone becomes the content description, so screen readers skip the emoji.
        view.text = Phrase.from(view.context.resources, StringIds.ratingFormat).put("value", plural).put("emoji", emoji).format().toString()
        view.contentDescription = plural
    } else {
        view.text = ""
    }
}
