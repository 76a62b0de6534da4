/*
 * Static helpers that pass each dependency to the matching setter on a BaseTimelinePresenter, one
 * method per dependency. The class is abstract and has only static members, so it is used without
 * instances. The methods are independent: nothing here requires calling them in their numbered
 * order or checks for null arguments.
 */
package com.britezo.ovia.timeline.mvp;

import avatar.AvatarFileManager;
import app.image.PhotoUploader;
import app.image.PicassoImageLoader;
import app.timeline.mapping.ModelListMapper;

public abstract class TimelinePresenterBridge {

    /**
     * @see com.britezo.ovia.timeline.mvp.BaseTimelinePresenter#setModelListMapper
     */
    public static void forwardFirst(BaseTimelinePresenter presenter, ModelListMapper mapper) {
        presenter.setModelListMapper(mapper);
    }

    /**
     * @see com.britezo.ovia.timeline.mvp.BaseTimelinePresenter#setAvatarFileManager
     */
    public static void forwardSecond(BaseTimelinePresenter presenter, AvatarFileManager avatarFileManager) {
        presenter.setAvatarFileManager(avatarFileManager);
    }

    /**
     * @see com.britezo.ovia.timeline.mvp.BaseTimelinePresenter#setImageDownloader
     */
    public static void forwardThird(BaseTimelinePresenter presenter, PicassoImageLoader imageLoader) {
        presenter.setImageDownloader(imageLoader);
    }

    /**
     * @see com.britezo.ovia.timeline.mvp.BaseTimelinePresenter#setImageUploader
     */
    public static void forwardFourth(BaseTimelinePresenter presenter, PhotoUploader photoUploader) {
        presenter.setImageUploader(photoUploader);
    }
}
