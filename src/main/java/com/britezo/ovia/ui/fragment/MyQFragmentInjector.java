/*
 * Declares the injector method that fills a MyQFragment's fields.
 */
package com.britezo.ovia.ui.fragment;

public interface MyQFragmentInjector {

    void inject(MyQFragment fragment);
}
