package app.context

import android.app.Application

object AppComponentResolver {
    /**
     * Throws ClassCastException if the application class does not implement AdLoaderController.
     */
    fun toAppComponent(application: Application): AdLoaderController = application as AdLoaderController

}
