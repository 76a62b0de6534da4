// Stand-in for the Helpshift support SDK (com.helpshift, SDK X generation), which no registry serves: no support service is reachable.
package com.helpshift

/** Thrown by install on an Android version the SDK does not run on. */
class UnsupportedOSVersionException(message: String) : Exception(message)
