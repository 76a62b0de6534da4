package com.dordevan.healthplan;

/**
 * Implemented by the object that SearchEmployerFragmentBase.generatedComponent() returns. The result is cast
 * without a check.
 */
public interface SearchEmployerInjector {
  void injectSearchEmployer(SearchEmployerFragment fragment);
}
