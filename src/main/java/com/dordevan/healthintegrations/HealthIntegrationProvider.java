/*
 * Contract for a health platform integration with two operations in Kotlin suspend form, each
 * taking a trailing Continuation and returning Object.
 */
package com.dordevan.healthintegrations;

import android.content.Context;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.network.OviaRestService;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * A health platform integration.
 */
public interface HealthIntegrationProvider {
    /**
     * Syncing receives the REST service and preferences and may throw UserNotAuthorizedException.
     */
    public abstract Object syncIntegration(
            Context context,
            OviaRestService ovia,
            AppPreferences appComponent,
            Continuation continuation
    ) throws OviaRestService.UserNotAuthorizedException;

    /**
     * Uploading takes an untyped list of health data plus a data source name.
     */
    public abstract Object uploadHealthData(
            Context context,
            AppPreferences appComponent,
            List healthData,
            String datasource,
            Continuation continuation
    );
}
