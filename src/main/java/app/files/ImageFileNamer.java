/*
 * Builds the storage path for an image file in the form folder/optional subDir/name. A name whose
 * stem already matches the timestamp pattern is kept. Any other name is replaced by a timestamped
 * name that is generated once and then reused. When the image size is known, a "_s_width_height"
 * suffix is added before the extension.
 */
package app.files;

import android.graphics.BitmapFactory;

import com.britezo.ovia.utils.FileStorageUtils;

import java.io.File;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageFileNamer {
    /**
     * Matches stems such as 2021-03-04_05-06-07, and the whole stem must match.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}");
    File file;
    String folder;
    String subDir;
    boolean addSizeSuffix;
    Integer index;
    TimestampedFileName nameGenerator;

    int width = -1;
    int height = -1;

    public ImageFileNamer(File file, String folder, boolean readSize) {
        this.file = file;
        this.folder = folder;
        if (folder == null || folder.isEmpty()) {
            // A missing or empty folder becomes the first 24 characters of a random UUID with its
            // dashes removed.
            this.folder = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        }
        addSizeSuffix = true;

        if (readSize) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image bounds, without decoding any pixels; if decoding fails, the
            // sizes come back as -1 and the size suffix is skipped.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.file.getAbsolutePath(), options);
            this.width = options.outWidth;
            this.height = options.outHeight;
        }
    }

    public String getFilePath() {
        String fileName = file.getName();

        Matcher matcher = NAME_PATTERN.matcher(FileStorageUtils.stripExtension(fileName));

        // Creates the generator on first use with the current date and index, so repeated calls
        // produce the same name.
        if (nameGenerator == null) {
            nameGenerator = new TimestampedFileName(file, new Date(), index);
        }


        String newName = matcher.matches() ? file.getName() : nameGenerator.buildName();

        // For example, photo.jpg at 640x480 becomes photo_s_640_480.jpg. Names that already
        // contain "_s_" are left alone, so the suffix is never doubled.
        if (newName.lastIndexOf("_s_") < 0 && addSizeSuffix && width != -1 && height != -1) {
            newName = FileStorageUtils.insertSuffixBeforeExtension(newName, "_s_" + width + "_" + height);
        }
        // The subDir segment is added only when it is non-empty.
        return folder + File.separator + (subDir != null && !subDir.isEmpty() ? subDir + File.separator : "") + newName;
    }

    public ImageFileNamer setAddSizeSuffix(boolean addSizeSuffix) {
        this.addSizeSuffix = addSizeSuffix;
        return this;
    }

}
