/*
 * Pregnancy test results, each pairing a stored integer value with a LogPageStyleIds label id.
 */
package com.dordevan.dlp.data.repository.sections

import com.dordevan.dlp.LogPageStyleIds

enum class PregnancyTestWhatSay(val value: Int, val text: Int) {
  POSITIVE(1, LogPageStyleIds.positive),
  NEGATIVE(2, LogPageStyleIds.negative),
  UNCLEAR(3, LogPageStyleIds.unclear),
}
