package com.dordevan.dlp.data.repository

import com.britezo.ovia.domain.model.OviaActor

import java.util.HashSet

/**
 * redirect may be null. sectionsUpdated is a mutable java.util.HashSet that accepts any element
 * type.
 */
data class RepositorySaveResult(
    val success: Boolean,
    val updated: Boolean,
    val redirect: OviaActor?,
    val sectionsUpdated: HashSet<Any>
)
