package com.dordevan.branding.theme.views

/**
 * One entry of a state dropdown: the name shown and the value stored.
 */
data class StateOption(val name: String, val value: String) {
    /** The value, as the forms that store the chosen item's id read it. */
    val id: String get() = value
}

/**
 * An entry of a region dropdown (Dropdown): the same as StateOption.
 */
typealias DropdownItem = StateOption
