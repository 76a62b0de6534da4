package com.dordevan.dlp.data.repository

import com.britezo.ovia.domain.model.OviaActor

import java.util.HashSet

/**
 * redirect may be null. sectionsUpdated holds the ids of the sections that had data added or
 * removed.
 */
data class RepositorySaveResult(
    val success: Boolean,
    val updated: Boolean,
    val redirect: OviaActor?,
    val sectionsUpdated: HashSet<Int>
)
