package com.britezo.ovia.ui.activity

/**
 * Marks an activity on which the app does not ask for the device location when location is
 * turned off (see BaseActivityDelegateImpl.shouldRequestLocation).
 */
interface NoLocationActivity
