package app.config3;

import android.content.Context;

import com.dordevan.awssdkwrapper.AwsPhotoUpload;

/**
 * Provides the one photo uploader of the application context.
 */
public final class AwsPhotoUploadProvider {
    private AwsPhotoUploadProvider() {
    }

    public static AwsPhotoUpload provide(Context context) {
        return AwsPhotoUpload.Companion.get(context);
    }
}
