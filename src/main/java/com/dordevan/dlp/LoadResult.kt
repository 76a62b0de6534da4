/*
 * Either loading completed with sections to show, or the flow finished, reporting whether data was
 * saved and an optional redirect.
 */
package com.dordevan.dlp

import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.viewmodel.ViewModelState

internal sealed interface LoadResult : ViewModelState {

    data class LoadingComplete(val model: SectionState) : LoadResult

    data class Finish(val dataSaved: Boolean, val redirect: OviaActor? = null) : LoadResult
}
