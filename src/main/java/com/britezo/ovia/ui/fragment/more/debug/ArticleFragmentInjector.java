package com.britezo.ovia.ui.fragment.more.debug;

/**
 * BaseHiltFragmentD.inject() casts its generatedComponent() result to this type.
 */
public interface ArticleFragmentInjector {
  void injectFragment(DebugMaterial3PreviewsFragment fragment);
}
