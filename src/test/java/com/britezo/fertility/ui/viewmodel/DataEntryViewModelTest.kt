/*
 * Checks that DataEntryViewModel.copy returns a CategoryVM whose code, labelRes and id all match
 * the original's.
 */
package com.britezo.fertility.ui.viewmodel

import org.junit.Assert.assertEquals
import org.junit.Test

class DataEntryViewModelTest {
    @Test
    fun aCategoryIsCopiedWithItsCodeLabelAndId() {
        val copy = DataEntryViewModel.copy(CategoryVM('E', 7, 3)) as CategoryVM
        assertEquals(listOf('E', 7, 3), listOf(copy.code, copy.labelRes, copy.id))
    }
}
