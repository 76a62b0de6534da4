/*
 * Uploads a local file through AwsPhotoUpload and reports the outcome through an UploadCallback.
 * uploadPhoto fails at once with the missing-file message when the path does not exist. Otherwise
 * ImageFileNamer builds the remote path from the user code; success passes that path, and failures
 * become display text through NetworkUtils. cancelUploads cancels whatever the uploader still has
 * pending.
 */
package app.image;

import android.content.Context;

import app.files.ImageFileNamer;
import com.dordevan.awssdkwrapper.AwsPhotoUpload;
import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.data.network.NetworkUtils;
import com.britezo.ovia.data.utils.DisplayMessage;
import com.britezo.ovia.utils.FileStorageUtils;

import java.io.File;

import kotlin.Unit;

import app.resources.StringRes2;

public class PhotoUploader {
    private final Context context;
    private final AppPreferences settings;

    /**
     * Returns Unit so that it can serve as the upload's Kotlin error lambda.
     */
    private Unit reportUploadError(UploadCallback callback, Exception e) {
        callback.onError(DisplayMessage.ofText(NetworkUtils.extractErrorMessage(this.context, e)));
        return Unit.INSTANCE;
    }

    private boolean fileExists(String path) {
        return new File(path).exists();
    }

    public void cancelUploads() {
        AwsPhotoUpload.get(this.context).cancelPendingUploads();
    }

    public void uploadPhoto(String localPath, final UploadCallback callback) {
        if (!fileExists(localPath)) {
            callback.onError(DisplayMessage.create(StringRes2.fileMissingError));
            return;
        }
        File file = new File(localPath);
        // The size suffix is requested only when FileStorageUtils classifies the path as an image.
        final String filePath = new ImageFileNamer(file, this.settings.getUserCode(), true)
                .setAddSizeSuffix(FileStorageUtils.getMediaType(localPath) == FileStorageUtils.MediaType.IMAGE)
                .getFilePath();
        AwsPhotoUpload.get(this.context).uploadFile(filePath, file, () -> {
            // Reports filePath, the name built above, not localPath.
            callback.onSuccess(filePath);
            return Unit.INSTANCE;
        }, error -> reportUploadError(callback, (Exception) error));
    }

    public PhotoUploader(Context context, AppPreferences appPreferences) {
        this.context = context;
        this.settings = appPreferences;
    }
}
