/*
 * Declares the ad unit and identifier that every ad item must expose.
 */
package com.britezo.ovia.data.model.community

interface IAdData {
    val adUnit: String
    val uniqueId: String
}
