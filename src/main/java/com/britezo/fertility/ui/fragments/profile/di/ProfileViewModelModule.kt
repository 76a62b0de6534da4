/*
 * Provides a function that reads the current birth-control method on every call. The cast runs
 * then too, so a config that is not a Configuration2 fails at call time.
 */
package com.britezo.fertility.ui.fragments.profile.di

import com.britezo.ovia.application.AppConfig
import com.dordevan.fentavia.model.BirthControlMethod
import com.britezo.fertility.application.Configuration2

class ProfileViewModelModule {

    fun provideGetBirthControlMethod(config: AppConfig): () -> BirthControlMethod {
        return { (config as Configuration2).getBirthControlSettings().getBirthControlMethod() }
    }

}
