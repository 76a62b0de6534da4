/*
 * Base for types that keep a Data list for subclasses and summarize it as text.
 */
package com.britezo.fertility.utils.factories;

import com.britezo.polonium.model.Data;

import java.util.List;

public abstract class AbstractDataFactory {

    protected List<Data> data;

    public AbstractDataFactory(List<Data> data) {
        this.data = data;
    }

    protected abstract String summarize();

}
