/*
 * Renders each lazy list index as a section through renderSection, passing in the fragment's view
 * model; invoke only delegates to renderItem.
 */
package com.dordevan.dlp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.form.section.SectionItem

class LazyItemsContent(
    private val items: List<SectionItem>,
    private val animate: Boolean,
    private val fragment: NewLogPageFragment
) {
    @Composable
    fun renderItem(scope: LazyItemScope, i: Int) {
        val item = items[i]
        renderSection(
            item,
            if (animate) with(scope) { Modifier.animateItem() } else Modifier,
            fragment.viewModel
        )
    }

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int
    ) {
        renderItem(scope, i)
    }
}
