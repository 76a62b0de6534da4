package com.britezo.ovia.application

import android.os.Bundle

/**
 * Lifecycle helper that an activity forwards its callbacks to (see [BaseActivityDelegateImpl]).
 * [getLocation] is called again once the location permission has been granted.
 */
interface ActivityDelegate {
    fun onCreate(savedInstanceState: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onSaveInstanceState(outState: Bundle)
    fun getLocation()
}
