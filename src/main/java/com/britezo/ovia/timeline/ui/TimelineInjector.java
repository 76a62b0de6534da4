/*
 * Static setters that write collaborators straight into a TimelineFragment's fields: the avatar
 * file handler, remote config and app preferences. No call checks for null or order, and each one
 * simply overwrites its field.
 */
package com.britezo.ovia.timeline.ui;

import avatar.AvatarFileManager;
import com.britezo.ovia.application.AppPreferences;
import app.config.RemoteConfig;

public abstract class TimelineInjector {

    public static void injectAvatarFileHandler(TimelineFragment f, AvatarFileManager avatarFileHandler) {
        f.avatarFileHandler = avatarFileHandler;
    }

    public static void injectRemoteConfig(TimelineFragment f, RemoteConfig remoteConfig) {
        f.remoteConfig = remoteConfig;
    }

    public static void injectBaseConfig(TimelineFragment f, AppPreferences baseConfig) {
        f.baseConfig = baseConfig;
    }
}
