package com.britezo.ovia.ui.fragment.more.debug;

/**
 * BaseHiltFragmentD.inject() casts its v0() result to this type.
 */
public interface ArticleFragmentInjector {
  void injectFragment(DebugMaterial3PreviewsFragment fragment);
}
