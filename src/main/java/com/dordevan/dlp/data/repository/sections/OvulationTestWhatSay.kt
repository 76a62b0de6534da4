/*
 * Ovulation test results, each pairing a stored integer value with a label id from
 * LogPageStyleIds.
 */
package com.dordevan.dlp.data.repository.sections

import com.dordevan.dlp.LogPageStyleIds

enum class OvulationTestWhatSay(val value: Int, val text: Int) {
  POSITIVE(1, LogPageStyleIds.positive),
  NEGATIVE(2, LogPageStyleIds.negative),
  UNCLEAR(3, LogPageStyleIds.unclear),
  /**
   * Values jump from 3 to 5, so no entry uses 4.
   */
  PEAK(5, LogPageStyleIds.peak),
  HIGH(6, LogPageStyleIds.high),
  LOW(7, LogPageStyleIds.low),
}
