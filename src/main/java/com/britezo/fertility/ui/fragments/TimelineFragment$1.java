/*
 * Turns a dashboard response into a Dashboard object and stores it on the fragment's
 * configuration. success casts the payload to a list of ResponseData and hands it to
 * parseDashboard. parseDashboard reads the data entries of the first element and copies each
 * recognised type code into the matching setter.
 */
package com.britezo.fertility.ui.fragments;

import com.britezo.fertility.model.trackdata.Dashboard;
import com.britezo.polonium.model.Data;
import com.britezo.polonium.model.ResponseData;
import com.britezo.polonium.network.CallbackAdapter;

import java.util.List;

import retrofit.client.Response;

class TimelineFragment$1 extends CallbackAdapter {
    final TimelineFragment fragment;

    TimelineFragment$1(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        parseDashboard((List<ResponseData>) o, response);
    }

    public void parseDashboard(List<ResponseData> results, Response response) {
        // Only the first entry is read. An empty response leaves the previous dashboard in place.
        if (results.isEmpty()) {
            return;
        }
        // A fresh Dashboard is built on every call, so a field whose type code is missing from
        // this response stays unset on the new object instead of keeping the earlier value.
        Dashboard dashboard = new Dashboard();
        List<Data> dataList = results.get(0).getData();
        for (Data data : dataList) {
            switch (data.getType()) {
                case 1002:
                    dashboard.setCycleDay(data.getStringValue());
                    break;
                case 2001:
                    dashboard.setFertilityScore(data.getDoubleValue());
                    break;
                case 2002:
                    dashboard.setDaysUntilFertile(data.getStringValue());
                    break;
                case 2003:
                    dashboard.setDaysUntilPregnancyTest(data.getStringValue());
                    break;
                case 2004:
                    dashboard.setCyclePhase(data.getStringValue());
                    break;
                case 1005:
                    dashboard.setAlertMessage(data.getStringValue());
                    break;

                // Type codes not listed above are skipped without error.
                default:
                    break;
            }
        }
        fragment.getConfiguration().setDashboard(dashboard);
    }
}
