package app.medication

/**
 * One letter of the food list's index bar: the letter and the list position of its header row.
 * isSelected marks the letter whose section is in view.
 */
class AlphaIndex(val letter: Char, val index: Int) {
    var isSelected: Boolean = false
}
