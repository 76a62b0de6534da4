/*
 * Pairs an int property with a list of Article values, readable only through getters.
 */
package com.britezo.polonium.model;

import com.britezo.ovia.data.model.Article;

import java.util.List;

public class ArticleResponseData {
    private int property;
    private List<Article> data;

    public int getProperty() {
        return property;
    }

    public List<Article> getData() {
        return data;
    }
}
