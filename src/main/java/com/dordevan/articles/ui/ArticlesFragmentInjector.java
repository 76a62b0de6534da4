package com.dordevan.articles.ui;

public interface ArticlesFragmentInjector {
    /**
     * The object from generatedComponent() is cast to this before ArticlesFragment is injected.
     */
    void injectArticlesFragment(ArticlesFragment fragment);
}
