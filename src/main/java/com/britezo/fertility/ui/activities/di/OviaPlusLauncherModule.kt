/*
 * Provides an action that starts MainActivity from any Context, passing the same fragment tag the
 * bottom-navigation health action uses for the plus screen.
 */
package com.britezo.fertility.ui.activities.di

import android.content.Context
import com.britezo.fertility.ui.activities.MainActivity
import dagger.Module
import dagger.Provides

@Module
class OviaPlusLauncherModule {

    @Provides
    fun launchOviaPlus(): (Context) -> Unit = {
        it.startActivity(MainActivity.createIntent(it, "MyOviaPlusFragment"))
    }
}
