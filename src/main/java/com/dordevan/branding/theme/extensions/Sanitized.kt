package com.dordevan.branding.theme.extensions

/**
 * The text with control characters removed and surrounding whitespace trimmed, as typed input is
 * stored.
 */
fun String.sanitized(): String = filterNot { it.isISOControl() }.trim()
