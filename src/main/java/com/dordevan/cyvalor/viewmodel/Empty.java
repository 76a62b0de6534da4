/*
 * Singleton ViewModelMarker and ViewModelState; the private constructor means only INSTANCE is
 * created here.
 */
package com.dordevan.cyvalor.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;
import com.britezo.ovia.viewmodel.ViewModelState;

public final class Empty implements ViewModelMarker, ViewModelState {
    public static final Empty INSTANCE = new Empty();
    
    private Empty() {
    }
}
