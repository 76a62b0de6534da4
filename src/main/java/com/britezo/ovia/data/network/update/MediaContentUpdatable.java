package com.britezo.ovia.data.network.update;

/**
 * Represents the entity that can be updated with image + optional video
 */
public interface MediaContentUpdatable extends ImageUpdatable {

    /**
     * @return true if entity has video associated
     */
    boolean hasVideo();

    /**
     * @return path to the video record
     */
    String getVideoPath();
}
