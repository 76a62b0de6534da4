/*
 * Loads one day's log page and saves the user's edits to it. Loading fetches the saved data
 * points, groups them by section id, then fetches the page structure and pairs each enabled
 * section with its points to build a SectionState. Saving gathers the added and removed entries
 * from every section and sends a delete request for the removals. It then uploads the additions to
 * each configured health integration and sends an update request for them. It reports the combined
 * success, whether anything changed, which section indexes changed, and any redirect.
 */
package com.dordevan.dlp.data.repository

import android.content.Context
import kotlinx.collections.immutable.toPersistentList
import com.dordevan.dlp.SectionState
import com.dordevan.dlp.data.model.response.DataPoint
import com.dordevan.dlp.data.model.response.LogPageDataResponse
import com.dordevan.dlp.data.model.response.LogPageStructureResponse
import com.dordevan.healthintegrations.IntegrationFactory
import com.dordevan.healthintegrations.IntegrationType
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.coroutines.cancellation.CancellationException

class LogPageRepository(
    private val restService: LogPageRestClient,
    private val oviaRestService: OviaRestService,
    private val sectionFactory: LogSectionMapper,
    private val config: AppPreferences,
    private val context: Context,
    private val healthIntegrations: List<IntegrationType>,
) {

    private suspend fun getSavedData(date: LocalDate): Map<Int?, List<DataPoint>> {
        return NetworkUtils.fetchData(
            { restService.fetchLogPageData(date) },
            ::groupDataPointsById
        )
    }

    private suspend fun getStructure(
        map: Map<Int?, List<DataPoint>>,
        date: LocalDate
    ): SectionState {
        return NetworkUtils.fetchData(
            { restService.fetchLogPageStructure(date) },
            { toSectionModels(map, it) }
        )
    }

    /**
     * Only the first structure entry is read. An empty body makes first() throw
     * NoSuchElementException.
     */
    private fun toSectionModels(
        map: Map<Int?, List<DataPoint>>,
        body: List<LogPageStructureResponse>
    ): SectionState {
        val sections = body.first().data
            .filter { it.isEnabled }
        return SectionState(
            sections
                .map { section ->
                    val dataPoints = map[section.id] ?: emptyList()
                    sectionFactory.mapSection(section, dataPoints)
                }
                .toPersistentList()
        )
    }

    /**
     * This runs even when data is empty. Every integration gets the same list and timestamp
     * string.
     */
    private suspend fun saveDataToHealthIntegrations(data: List<MetaData>, date: String) {
        val integrationFactory = IntegrationFactory()
        // Integrations upload one after another in list order. A failure in one skips only that
        // integration, so the rest and the add request still go out.
        healthIntegrations.forEach { type ->
            val integration = integrationFactory.create(type)
            try {
                integration.uploadHealthData(context, config, data, date)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The entries still go to the server below.
            }
        }
    }

    /**
     * The data points are fetched first because the structure mapping needs them, already grouped,
     * to fill each section.
     */
    internal suspend fun getLogPageModel(date: LocalDate): SectionState {
        val dataPoints = getSavedData(date)
        return getStructure(dataPoints, date)
    }

    internal suspend fun saveData(sections: SectionState, time: LocalDateTime): RepositorySaveResult {
        // The timestamp has second precision, uses a 24-hour clock and carries no zone. The same
        // string is used for integrations and for both requests.
        val timeStamp = time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        // This is a set, so a section that both adds and removes entries is recorded once.
        val updatedSections = hashSetOf<Int>()
        // Flattens every section's added entries into one list, kept in section order.
        val add = mutableListOf<MetaData>()
            .apply { sections.sections.forEach { section ->
            if (section.addedData.isNotEmpty()) {
                updatedSections.add(section.index)
            }
            addAll(section.addedData) } }
        val remove = mutableListOf<MetaData>()
            .apply { sections.sections.forEach { section ->
                if (section.removedData.isNotEmpty()) {
                    updatedSections.add(section.index)
                }
                addAll(section.removedData) } }
        // The delete request is sent only when something was removed. Otherwise deletedData stays
        // null and counts as success below.
        val deletedData = remove.takeIf { it.isNotEmpty() }?.let { metaData ->
            oviaRestService.deleteDataCoroutine(
                UpdatableBuilder.Builder()
                    .addListOfMappedProperty(
                        "1144",
                        metaData.map { it.toMap(timeStamp) }
                    )
                    .build()
            )
        }
        
        // Save data to health integrations
        saveDataToHealthIntegrations(add, timeStamp)

        // The add request has the same shape as the delete. It goes out after the integration
        // uploads, which are attempted even if the delete failed.
        val addData = add.takeIf { it.isNotEmpty() }?.let { metaData ->
            oviaRestService.updateDataCoroutine(
                UpdatableBuilder.Builder()
                    .addListOfMappedProperty(
                        "1144",
                        metaData.map { it.toMap(timeStamp) }
                    )
                    .build()
            )
        }

        // A request that was skipped counts as success. For example, no removals and a failed add
        // give false.
        val success = (deletedData?.isSuccess() ?: true) && (addData?.isSuccess() ?: true)
        // The last status redirecting to an actor of type 2 or 3 wins
        val redirect = addData?.propertiesStatus?.lastOrNull { it.redirect?.actorType == 2
                || it.redirect?.actorType == 3 }?.redirect
        return RepositorySaveResult(
            success = success,
            updated = add.isNotEmpty() || remove.isNotEmpty(),
            redirect = redirect,
            sectionsUpdated = updatedSections
        )
    }

    companion object {
        /**
         * Points without a section id collect under the null key. A null data field gives an empty
         * map, so every section loads empty.
         */
        private fun groupDataPointsById(body: LogPageDataResponse): Map<Int?, List<DataPoint>> {
            return body.data?.groupBy { it.sectionId } ?: emptyMap()
        }
    }
}
