/*
 * Receives the result of PhotoUploader.uploadPhoto: either a message to display or, on success,
 * the uploaded file path.
 */
package app.image;

import com.britezo.ovia.data.utils.DisplayMessage;

public interface UploadCallback {
    void onError(DisplayMessage displayMessage);

    void onSuccess(String filePath);
}
