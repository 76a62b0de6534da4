/*
 * Stateless singleton used as both marker and state; the private constructor leaves INSTANCE as
 * the only instance, and equality is by identity.
 */
package com.dordevan.reportloss.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;
import com.britezo.ovia.viewmodel.ViewModelState;

public final class ReportLossCancelledEvent implements ViewModelMarker, ViewModelState {
    public static final ReportLossCancelledEvent INSTANCE = new ReportLossCancelledEvent();
    private ReportLossCancelledEvent() {
    }
}
