/*
 * Holds a mutable position and length pair, both defaulting to 0; @Keep preserves it through code
 * shrinking.
 */
package com.dordevan.community.data.model

import androidx.annotation.Keep

@Keep
class BoldWord(var position: Int = 0, var length: Int = 0)
