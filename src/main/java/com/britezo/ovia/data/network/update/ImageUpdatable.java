package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

/**
 * An updatable, which contains image to be updated
 */
public interface ImageUpdatable extends Updatable {
    /**
     * @return path of the image
     */
    String getImagePath();

    /**
     * @return true if instance has an image
     */
    boolean hasImage();
}
