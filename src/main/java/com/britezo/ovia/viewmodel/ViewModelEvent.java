/*
 * Empty interface used as a type tag; it declares no methods.
 */
package com.britezo.ovia.viewmodel;

public interface ViewModelEvent {
}
