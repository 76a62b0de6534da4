/*
 * Provides a WorkManager base worker that refreshes settings from the server. scheduleWork
 * enqueues a one-time request for the application's configured worker class. doWork then asks the
 * subclass for a query string, fetches the latest values, and passes a non-null list to
 * processData. The outcome is announced as a status code on SignalBus and as a local broadcast.
 * Subclasses supply buildQueryParams and processData and may reshape the broadcast intent.
 */
package com.britezo.ovia.services

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.network.OviaRestService
import java.io.IOException
import kotlin.random.Random
import kotlin.ranges.IntRange
import timber.log.Timber
import app.tracking.SignalBus

/**
 * Base worker that fetches the latest settings values and hands them to subclasses.
 */
abstract class BaseSettingsWorker(
	context: Context,
	params: WorkerParameters,
	protected open val restService: OviaRestService,
	protected open val configuration: AppPreferences,
) : CoroutineWorker(context, params) {

	companion object {
		@JvmStatic
		fun scheduleWork(context: Context) {
			enqueueWork(context, null)
		}

		private fun enqueueWork(context: Context, data: Data?) {
			@Suppress("UNCHECKED_CAST")
			val clazz = OviaApplication.getInstance().serviceClass!! as Class<out ListenableWorker>
			val builder: WorkRequest.Builder<*, *> = OneTimeWorkRequest.Builder(
				clazz,
			)
			data?.let { builder.setInputData(it) }
			val request = builder.build() as OneTimeWorkRequest
			// The inclusive range gives 1000 possible suffixes. KEEP therefore drops a new request
			// only when it draws the same number as a still-pending one, e.g. two calls that both
			// draw 42.
			val workName = "BaseSettingsWorker-" + clazz.canonicalName + "-" +
				IntRange(0, 999).random(Random)
			WorkManager
				.getInstance(context)
				.beginUniqueWork(workName, ExistingWorkPolicy.KEEP, request)
				.enqueue()
		}
	}

	override suspend fun doWork(): ListenableWorker.Result {
		val fail = ListenableWorker.Result.failure()

		return try {
			// scheduleWork passes no input data, so this key is absent and an empty array reaches
			// buildQueryParams.
			val extraProperties = inputData.getIntArray("com.britezo.ovia.settings_extra_properties") ?: IntArray(0)

			val extraPropertiesParamStr = buildQueryParams(extraProperties)

			val response = restService.getLatestValueCoroutine(extraPropertiesParamStr)
			if (response.isSuccessful) {
				// A body that is not a List throws ClassCastException here, which is caught below
				// and reported as a failure.
				val data = response.body() as List<*>?
				if (data != null) {
					handleData(data)
					ListenableWorker.Result.success()
				} else {
					// 50: update failed
					notifySettingsUpdated(50)
					fail
				}
			} else {
				notifySettingsUpdated(50)
				fail
			}
		} catch (ioEx: IOException) {
			Timber.tag("BaseSettingsWorker").d(ioEx)
			notifySettingsUpdated(50)
			fail
		} catch (clEx: ClassCastException) {
			Timber.tag("BaseSettingsWorker").d(clEx)
			notifySettingsUpdated(50)
			fail
		}
	}

	/**
	 * Implementation should:
	 * 1. build query params
	 */
	protected abstract fun buildQueryParams(extraProperties: IntArray): String

	private suspend fun handleData(data: List<*>) {
		// An empty list skips processData but is still reported as success, and the
		// settings-updated flag is still set.
		if (data.isNotEmpty()) {
			processData(data)
		}

		// 22: settings updated successfully
		notifySettingsUpdated(22)

		configuration.setSettingsUpdated(true)
	}

	protected abstract suspend fun processData(data: List<*>)

	/**
	 * SignalBus receives the status before the local broadcast is sent.
	 */
	private suspend fun notifySettingsUpdated(status: Int) {
		SignalBus.emitInt(status)
		LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(
			createSettingsUpdatedIntent(
				status,
			),
		)
	}

	/**
	 * Open so subclasses can change the broadcast action or add extras.
	 */
	protected open fun createSettingsUpdatedIntent(status: Int): Intent {
		return Intent("com.britezo.ovia.settings_updated").apply {
			putExtra("com.britezo.ovia.services.status", status)
		}
	}
}
