/*
 * Hosts the birth-control Compose UI. onCreate configures the system bars, then sets content under
 * AppTheme and provides this activity through LocalActivity, which the screens use to finish it or
 * reach its fragment manager.
 */
package com.dordevan.fentavia.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.britezo.ovia.theme.AppTheme
import com.dordevan.branding.theme.LocalActivity
import app.ui.configureSystemBars

class FentaViaActivity : ComponentActivityBase() {

    companion object {
        /**
         * Both builders return a bundle whose "mode" int is 2 or 1; onCreate here does not read
         * it.
         */
        fun modeTwoBundle(): Bundle {
            return Bundle().apply {
                putInt("mode", 2)
            }
        }

        fun modeOneBundle(): Bundle {
            return Bundle().apply {
                putInt("mode", 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureSystemBars()
        setContent {
            AppTheme {
                CompositionLocalProvider(
                    LocalActivity provides this
                ) {
                    BirthControlScaffold()
                }
            }
        }
    }
}
