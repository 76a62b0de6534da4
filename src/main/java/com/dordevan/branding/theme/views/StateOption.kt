package com.dordevan.branding.theme.views

/**
 * One entry of a state dropdown: the name shown and the value stored.
 */
data class StateOption(val name: String, val value: String)
