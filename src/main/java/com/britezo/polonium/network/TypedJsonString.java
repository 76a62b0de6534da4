/*
 * String request body that Retrofit sends with an application/json content type instead of plain
 * text.
 */
package com.britezo.polonium.network;

import retrofit.mime.TypedString;

public class TypedJsonString extends TypedString {

    public TypedJsonString(String src) {
        super(src);
    }

    @Override public String mimeType() {
        return "application/json";
    }
}
