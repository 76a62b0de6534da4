package com.britezo.ovia.ui.fragment.doctorprovider

/**
 * The loaded doctor and hospital details a successful load publishes.
 */
internal class DoctorProviderDetails(val info: DoctorProviderInfo)

/**
 * Published once the details were saved without an error.
 */
internal object SaveResult
