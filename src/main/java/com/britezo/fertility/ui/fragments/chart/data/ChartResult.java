package com.britezo.fertility.ui.fragments.chart.data;

import com.britezo.ovia.data.network.RestError;

/**
 * Holds chart data and the error that occurred while loading it, if any.
 */
public final class ChartResult {
    private final FertilityChartData data;
    private final RestError error;
    private final boolean errorPresent;

    public ChartResult(FertilityChartData data, RestError error) {
        this.data = data;
        errorPresent = error != null;
        // The error is never null: when none is given, new RestError(-1, null) is stored, so
        // callers use hasError() rather than a null check.
        this.error = error != null ? error : new RestError(-1, null);
    }

    public FertilityChartData getData() {
        return data;
    }

    public RestError getError() {
        return error;
    }

    /**
     * Indicates whether error present
     * @return true if error is present
     */
    public boolean hasError() {
        return errorPresent;
    }
}
