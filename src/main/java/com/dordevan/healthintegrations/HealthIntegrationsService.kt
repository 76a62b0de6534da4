/*
 * Runs health-integration syncs in the background as a JobIntentService. enqueue checks Google Fit
 * permissions, packs the requested integration type names into an intent extra and schedules the
 * work under a per-process job id. onCreate fetches the shared rest service and builds the config.
 * onHandleWork then turns each name back into a type and syncs the types one after another.
 */
package com.dordevan.healthintegrations

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.network.OviaRestService
import com.dordevan.healthintegrations.googlefit.GoogleFitConfig
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class HealthIntegrationsService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        // An intent without the list is ignored.
        val activities = intent.getStringArrayExtra(HEALTH_INTEGRATIONS_ARG) ?: return
        try {
            val integrationFactory = IntegrationFactory()
            // Each sync runs to completion under runBlocking before the next begins; a name that
            // IntegrationType.valueOf rejects, or any other exception, is logged and ends the
            // remaining syncs in this batch.
            for (activity in activities) runBlocking {
                integrationFactory.create(IntegrationType.valueOf(activity)).syncIntegration(
                    this@HealthIntegrationsService,
                    restService,
                    config
                )
            }
        } catch (e: Exception) {
            Timber.tag("DevicesFragment").e(e)
        }
    }

    lateinit var restService: OviaRestService
    lateinit var config: AppConfig
    /**
     * Both fields are set here because the service is created before any work is handled, so
     * onHandleWork can rely on them.
     */
    override fun onCreate() {
        restService = BaseApplication.getInstance().restService
        config = AppConfig(applicationContext, BaseApplication.getInstance().settings)
        super.onCreate()
    }

    companion object {
        private const val HEALTH_INTEGRATIONS_ARG = "health_integrations_list"
        private var processJobId: Int? = null

        fun enqueue(
            context: Context,
            integrations: List<IntegrationType>
        ) {
            val account = GoogleSignIn
                .getAccountForExtension(context, GoogleFitConfig.fitnessOptions())
            val hasFitSyncPerms =
                GoogleSignIn.hasPermissions(account, GoogleFitConfig.fitnessOptions())
            // Without Fit permission nothing is enqueued, whatever integration types were asked
            // for.
            if (!hasFitSyncPerms) return
            val userId = BaseApplication.getInstance().settings.userId.toInt()
            // The job id is derived from the first user id seen in this process, so user 21 gets
            // job 42 and every later call in the process reuses the same id.
            val jobId = processJobId ?: (userId * 2).also { processJobId = it }
            val intent = Intent(context, HealthIntegrationsService::class.java)
            // Types travel as their enum names, which onHandleWork turns back into types with
            // valueOf.
            intent.putExtra(HEALTH_INTEGRATIONS_ARG,
                integrations.map { it.name }.toTypedArray())
            JobIntentService.enqueueWork(
                context,
                HealthIntegrationsService::class.java,
                jobId,
                intent
            )
        }
    }
}
