/*
 * Empty type tag with no methods; NoOpViewModelState implements it.
 */
package com.britezo.ovia.viewmodel;

public interface ViewModelMarker {
}
