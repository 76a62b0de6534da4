// Stand-in for Google Fit (com.google.android.gms:play-services-fitness), which no registry serves: this device has no Fit service.
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** Reads the fitness history of an account; with no Fit service every read fails. */
class HistoryClient internal constructor(private val context: Context, private val account: GoogleSignInAccount) {
    fun readData(request: DataReadRequest): Task<DataReadResponse> =
        Tasks.forException(IllegalStateException("Google Fit is not available on this device"))
}
