package com.dordevan.dlp.data.repository;

import android.content.Context;

import androidx.compose.runtime.Composer;

/**
 * Two ways to get the label: one inside composition, the other from a Context.
 */
public interface LogPageLabelProvider {
    String composableLabel(Composer composer, int i);

    String contextLabel(Context context);
}
