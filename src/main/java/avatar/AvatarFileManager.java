/*
 * Keeps one JPEG avatar in the app's private files directory: it writes a Bitmap there, deletes
 * it, and drops the image loader's cache entry for it. avatarFile and saveAvatar both name
 * user_avatar.jpg in that directory, so the two names must change together.
 */
package avatar;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.image.PicassoImageLoader;

import timber.log.Timber;

public class AvatarFileManager {

    private Context context;
    private PicassoImageLoader avatarStore;

	public AvatarFileManager(Context context, PicassoImageLoader avatarStore) {
        this.context = context;
        this.avatarStore = avatarStore;
	}

    public File avatarFile() {
        return new File(context.getFilesDir(), "user_avatar.jpg");
    }

    /**
     * Only invalidates the loader's cache entry for the avatar file; nothing is written.
     */
    public void cacheAvatar() {
        avatarStore.invalidateCache(avatarFile());
    }

    public boolean deleteAvatar() {
        final File avatarFile = avatarFile();
        if (avatarFile.exists()) {
            // False covers both a missing file and a failed delete.
            return avatarFile.delete();
        }
        return false;
    }

    public boolean saveAvatar(final Bitmap bitmap) {
        if (bitmap != null) {
            boolean result = false;
            FileOutputStream fos = null;
            try {
                // MODE_PRIVATE replaces any earlier avatar instead of appending to it.
                fos = context.openFileOutput("user_avatar.jpg", Context.MODE_PRIVATE);
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                return result;
            } catch (IOException e) {
                // A failed open returns false; a failed close returns what compress reported.
                Timber.w(e);
                return result;
            }
        }
        // A null bitmap writes nothing and returns false.
        return false;
    }
}
