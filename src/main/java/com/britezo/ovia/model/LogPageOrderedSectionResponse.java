/*
 * Moshi fills sectionList from the JSON key "243" when deserializing.
 */
package com.britezo.ovia.model;

import com.squareup.moshi.Json;

import java.util.List;

public class LogPageOrderedSectionResponse {

    @Json(name = "243")
    public List<LogPageOrderedSection> sectionList;
}
