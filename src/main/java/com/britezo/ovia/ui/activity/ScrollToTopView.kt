package com.britezo.ovia.ui.activity

/**
 * A main-screen fragment whose list MainActivity can scroll back to its first item.
 */
interface ScrollToTopView {
    fun scrollToTop()
}
