/*
 * Wraps the data of a forecast response's first element in a FertilityForecast and stores it on
 * the fragment's configuration.
 */
package com.britezo.fertility.ui.fragments;

import com.britezo.fertility.model.FertilityForecast;
import com.britezo.polonium.model.ResponseData;
import com.britezo.polonium.network.CallbackAdapter;

import java.util.List;

import retrofit.client.Response;

class TimelineFragment$2 extends CallbackAdapter {
    final TimelineFragment fragment;

    TimelineFragment$2(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        parseForecast((List<ResponseData>) o, response);
    }

    public void parseForecast(List<ResponseData> results, Response response) {
        // An empty list leaves the stored forecast untouched, and any elements after the first are
        // ignored.
        if (!results.isEmpty()) {
            FertilityForecast forecast = new FertilityForecast(results.get(0).getData());
            fragment.getConfiguration().setForecast(forecast);
        }
    }
}
