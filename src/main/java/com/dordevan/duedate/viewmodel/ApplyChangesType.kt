/*
 * Names which value a confirmation dialog offers to recompute after an edit.
 */
package com.dordevan.duedate.viewmodel

enum class ApplyChangesType {
    UPDATE_WEEKS,
    UPDATE_DUE_DATE
}
