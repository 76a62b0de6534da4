package com.britezo.ovia.application

/**
 * Marks an activity on which [BaseActivityDelegateImpl] neither asks for the location permission
 * nor sends the device location.
 */
interface LocationExemptActivity
