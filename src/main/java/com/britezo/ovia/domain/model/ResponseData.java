/*
 * Bundles an int property with a list of Data items. The constructor stores both as passed, and
 * getters expose them.
 */
package com.britezo.ovia.domain.model;

import java.util.List;

public class ResponseData {
    private List<Data> data;
    private int property;

    public ResponseData(int property, List<Data> list) {
        this.property = property;
        this.data = list;
    }

    public List<Data> getData() {
        return data;
    }
    public int getProperty() {
        return property;
    }
}
