// Stand-in for Google Fit (com.google.android.gms:play-services-fitness), which no registry serves: this device has no Fit service.
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

object Fitness {
    @JvmStatic
    fun getHistoryClient(context: Context, account: GoogleSignInAccount): HistoryClient = HistoryClient(context, account)
}
