/*
 * Holds a property number and a MyQuestion list; no constructor or setter here assigns them.
 */
package com.britezo.polonium.model;

import java.util.List;

public class ResponseMyQuestion {

    private int property;
    private List<MyQuestion> data;

    public int getProperty() {
        return property;
    }

    public List<MyQuestion> getData() {
        return data;
    }

}
