/*
 * Contract for objects that can produce a JSON string through toJson.
 */
package com.britezo.ovia.domain.network.update;

public interface Updatable {

    String toJson();
}
