/*
 * Holds three ints, a type, a title and an image resource id, which are set only by the
 * constructor and read through getters; it implements Serializable.
 */
package com.britezo.polonium.model;

import java.io.Serializable;

public class ArticleCategory implements Serializable {

    private int type;
    private int title;
    private int imageResId;

    public ArticleCategory(int type, int title, int imageResId) {
        this.type = type;
        this.title = title;
        this.imageResId = imageResId;
    }

    public int getType() {
        return type;
    }

    public int getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }
}
