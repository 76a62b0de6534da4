package com.britezo.fertility.ui.fragments.appmode

/** The app-mode form is shown. */
object AppModeContent

/** The chosen mode was saved; the screen restarts the main screen. */
object AppModeSaved
