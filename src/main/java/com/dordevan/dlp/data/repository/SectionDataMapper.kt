/*
 * Turns saved data points into MetaData values for one section. createSectionData may drop points
 * from ignored blocks, converts the rest and wraps them with the section's details and components
 * in a MetaDataSection. toMetaDataList gives callers the same conversion without the wrapper. Each
 * point yields exactly one MetaData.
 */
package com.dordevan.dlp.data.repository

import com.dordevan.dlp.data.model.response.DataPoint
import com.britezo.ovia.data.model.MetaData
import app.form.section.LogItem
import app.form.section.MetaDataSection
import app.form.section.SectionDetails
import text.isValidDateTime

// Data types whose value is taken as a string instead of a number.
private val flaggedTypes = listOf(21, 511, 1142)

/**
 * Builds a section's item from the points saved for it; the presets and the section factory call it.
 */
object SectionDataMapper {

fun createSectionData(
  savedData: List<DataPoint>,
  sectionId: Int,
  sectionDetails: SectionDetails,
  components: List<LogItem>,
  ignoreBlocks: List<Int> = emptyList(),
): MetaDataSection {
  // Filtering only happens with two or more points, so a lone point stays even if its block is
  // ignored: one point in block 4 with ignoreBlocks [4] is kept, but two such points are both
  // dropped.
  val data = if (savedData.size > 1) {
    savedData.filter { it.blockId !in ignoreBlocks }
  } else {
    savedData
  }
  return MetaDataSection(
    index = sectionId,
    sectionDetails = sectionDetails,
    components = components,
    initialValues = convertPoints(data),
  )
}

fun toMetaDataList(points: List<DataPoint>): List<MetaData> = convertPoints(points)

private fun convertPoints(points: List<DataPoint>): List<MetaData> {
  return points.map { point ->
    val sectionId = point.sectionId
    val blockId = point.blockId
    val dataPid = point.dataPid
    val dataPid2 = point.dataPid2
    // For flagged types the value is a String, with a null string becoming empty. Otherwise it is
    // the number, falling back to 1 when missing.
    val value = if (flaggedTypes.contains(point.dataPid)) {
      point.dataValueAsString ?: ""
    } else {
      point.numericValue ?: 1
    }
    val valueString = point.dataValueAsString
    val dataTime = point.timestamp
    val srcType = point.sourceTypeOrDefault
    // Only true when a timestamp exists and parses with the full date-time pattern, and never for
    // type 1142.
    val extraData = dataPid != 1142 &&
      dataTime?.let { it.isValidDateTime("yyyy-MM-dd HH:mm:ss") } == true
    MetaData.create(
      dataPid,
      dataPid2,
      value,
      srcType,
      dataTime,
      sectionId,
      blockId,
      valueString,
      extraData,
    )
  }
}
}
