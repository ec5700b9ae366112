/*
 * Reacts to a choice in a NewPostFragment's photo-source dialog. "Take Photo" launches the camera
 * and "Choose from Gallery" launches an image picker, while "Cancel" dismisses the dialog. Each
 * launch first stores a tag naming the flow in the fragment's cameraRequestType. It then points
 * EXTRA_OUTPUT at a fixed temp file under app-specific Pictures storage. The fragment receives the
 * result with request code 10000 for the camera or 20000 for the gallery.
 */
package app.registration;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Objects;

public final class PhotoPickerOptionsListener implements DialogInterface.OnClickListener {
    public final NewPostFragment host;

    public final CharSequence[] options;

    public PhotoPickerOptionsListener(NewPostFragment fragment, CharSequence[] options) {
        this.host = fragment;
        this.options = options;
    }

    public final void onClick(DialogInterface dialog, int which) {
        NewPostFragment fragment = this.host;
        CharSequence[] options = this.options;
        Objects.requireNonNull(fragment);
        // Exact label comparison; a label matching none of the three has no effect.
        if (!options[which].equals("Take Photo")) {
            if (options[which].equals("Choose from Gallery")) {
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                );
                File photo = new File(fragment.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "temp_gallery.jpg"
                );
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(
                            fragment.activity, "com.zalvaNo.main.app.provider", photo
                    );
                } else {
                    imageUri = Uri.fromFile(photo);
                }
                fragment.cameraRequestType = "PhotoGalleryRequest";
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                fragment.startActivityForResult(intent, 20000);
            } else if (options[which].equals("Cancel")) {
                dialog.dismiss();
            }
        } else {
            // Errors such as a missing camera app or a file outside the provider's paths are
            // caught and ignored, leaving nothing open; gallery errors are not caught.
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photo = new File(fragment.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "temp_image.jpg"
                );
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(
                            fragment.activity, "com.zalvaNo.main.app.provider", photo
                    );
                } else {
                    imageUri = Uri.fromFile(photo);
                }
                fragment.cameraRequestType = "PhotoCameraRequest";
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                fragment.startActivityForResult(intent, 10000);
            } catch (Exception ignored) {
            }
        }
    }
}
