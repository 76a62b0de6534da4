/*
 * Defers message text until a Context is given: ofText ignores it, while create looks up a string
 * resource.
 */
package com.britezo.ovia.data.utils;

import android.content.Context;

public interface DisplayMessage {

    static DisplayMessage ofText(String text) {
        return c -> text;
    }

    static DisplayMessage create(int resId) {
        return c -> c.getString(resId);
    }

    String getDisplayMessage(Context context);
}
