/*
 * Static helper that stores an OviaRestService into SearchEmployerFragment's restService field.
 */
package com.dordevan.healthplan;

import com.britezo.ovia.network.OviaRestService;

public abstract class SearchEmployerSetters {
  public static void setRestService(SearchEmployerFragment instance,
      OviaRestService value) {
    instance.restService = value;
  }
}
