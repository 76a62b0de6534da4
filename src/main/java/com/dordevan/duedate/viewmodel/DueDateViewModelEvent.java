/*
 * Empty final type that is both a ViewModelMarker and a ViewModelState, carrying no data.
 */
package com.dordevan.duedate.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;
import com.britezo.ovia.viewmodel.ViewModelState;

public final class DueDateViewModelEvent implements ViewModelMarker, ViewModelState {
}
