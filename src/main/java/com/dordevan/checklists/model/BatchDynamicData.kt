/*
 * Adds a required batch payload to DynamicData, passing the tracking namespace and the stack and
 * extra lists straight to the parent constructor.
 */
package com.dordevan.checklists.model

import com.britezo.layoutapi.domain.model.DynamicData
import com.britezo.layoutapi.domain.model.Element
import com.squareup.moshi.Json

class BatchDynamicData(
    @Json(name = "trackingNamespace")
    trackingNamespace: String?,
    @Json(name = "stack")
    _stack: List<Element>? = null,
    @Json(name = "extra")
    extra: List<Element>? = null,
    @Json(name = "batch")
    val batch: BatchData,
) : DynamicData(trackingNamespace = trackingNamespace, _stack = _stack, extra = extra)
