/*
 * Captures List<LogPageStructureResponse> so Gson keeps the element type despite erasure.
 */
package com.britezo.ovia.model

import com.google.gson.reflect.TypeToken

class LogPageStructureListTypeToken : TypeToken<List<LogPageStructureResponse>>()
