/*
 * Installs the global Picasso instance, which downloads images through the given OkHttpClient so
 * that image requests share that client's settings.
 */
package app.initializers

import android.content.Context
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import okhttp3.OkHttpClient

class PicassoInitializer(private val client: OkHttpClient) : Initializer() {

    override fun initialize(context: Context) {
        // Picasso accepts a singleton only once, and only before Picasso.get() is first used, so
        // this has to run early and a single time.
        Picasso.setSingletonInstance(
            Picasso.Builder(context)
                .downloader(OkHttp3Downloader(client))
                .build()
        )
    }
    override val priority: Int = 4
    override val tag: String = "PicassoInitializer"
}
