package com.dordevan.lookuptools.data.repository

/**
 * One symptom row of the look-up screen: its name and the address of the page that explains it.
 */
data class LookupUI(val id: String, val name: String)
