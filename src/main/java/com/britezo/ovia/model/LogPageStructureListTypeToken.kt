package com.britezo.ovia.model

import b4.a_2

/**
 * This named subclass keeps the generic argument List<LogPageStructureResponse> in its superclass
 * signature at runtime.
 */
class LogPageStructureListTypeToken : a_2<List<LogPageStructureResponse>>()
