/*
 * Declares one callback method that hands an implementer an ArrayList of MediaFile objects.
 */
package app.s3upload;

import com.zalvaNo.main.app.Model.MediaFile;

import java.util.ArrayList;

public interface UploadListener {
    void onFilesUploaded(ArrayList<MediaFile> file);
}
