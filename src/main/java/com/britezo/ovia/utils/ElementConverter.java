package com.britezo.ovia.utils;

import com.google.gson.JsonObject;
import com.britezo.layoutapi.domain.model.Element;

/**
 * Turns one JSON object of a layout array into an element; a null result is skipped by the caller.
 */
public interface ElementConverter {

    Element convert(JsonObject json);
}
