/*
 * Integer sub-property codes 1 and 2, grouped under BloodPreasure.
 */
package com.britezo.fertility.model.trackdata;

public interface SubProperties {
    interface BloodPreasure {
        int SYS = 1;
        int DIA = 2;
    }
}
