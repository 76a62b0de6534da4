package videoplayer;

import com.britezo.ovia.ui.activity.OviaVideoActivity;

import okhttp3.OkHttpClient;

/**
 * Sets the HTTP client of a video player screen; playback tracking requests go through it.
 */
public abstract class VideoPlayerInjector {
    public static void setOkHttpClient(OviaVideoActivity instance, OkHttpClient okHttpClient) {
        instance.okHttpClient = okHttpClient;
    }
}
