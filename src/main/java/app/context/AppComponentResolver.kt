package app.context

import android.app.Application

object AppComponentResolver {
    /**
     * Throws ClassCastException if the application class does not implement AppComponent.
     */
    fun toAppComponent(application: Application): AppComponent = application as AppComponent

}
