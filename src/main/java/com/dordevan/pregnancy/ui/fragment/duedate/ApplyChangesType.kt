/*
 * Two-value choice between updating the weeks and updating the due date.
 */
package com.dordevan.pregnancy.ui.fragment.duedate

enum class ApplyChangesType {
    UPDATE_WEEKS,
    UPDATE_DUE_DATE
}
