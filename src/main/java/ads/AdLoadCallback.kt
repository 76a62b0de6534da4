package ads

/**
 * Told once when an ad of the unit it was registered for has been queued (NativeStyleAdLoader).
 */
fun interface AdLoadCallback {
    fun onAdLoaded()
}
