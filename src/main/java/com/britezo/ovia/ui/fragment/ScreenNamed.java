/*
 * Contract for fragments naming their screen; BaseOviaFragment logs it on resume.
 */
package com.britezo.ovia.ui.fragment;

public interface ScreenNamed {
    String getScreenName();
}
