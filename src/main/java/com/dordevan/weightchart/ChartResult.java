/*
 * Pairs optional chart data with an error, recording whether a real error was supplied so callers
 * can branch without null checks.
 */
package com.dordevan.weightchart;

import com.britezo.ovia.data.network.RestError;

public final class ChartResult {
    private final ChartModel data;
    private final RestError error;
    private final boolean hasError;
    public ChartResult(ChartModel data, RestError error) {
        this.data = data;
        // Captured before the fallback below, because after it error is never null and cannot show
        // whether one was supplied.
        this.hasError = error != null;
        // With no error, a RestError built from -1 and null is stored, so getError never returns
        // null; use isErrorPresent to test for failure.
        this.error = error != null ? error : new RestError(-1, null);
    }
    public final ChartModel getData() {
        return data;
    }
    public final RestError getError() {
        return error;
    }
    public final boolean isErrorPresent() {
        return hasError;
    }
}
