/*
 * Empty type tag implemented by DefaultViewModelState and NoOpViewModelState; it declares no
 * methods.
 */
package com.britezo.ovia.viewmodel;

public interface ViewModelState {
}
