/*
 * Handles a tap in a photo-source dialog shown for a CommonFragment. "Take Photo" starts a camera
 * capture, "Choose from Gallery" starts an image pick, and "Cancel" closes the dialog. Before
 * launching, it records which flow started in the fragment's pendingRequestTag. It passes a fixed
 * temp file in app-specific Pictures storage as EXTRA_OUTPUT. The fragment's result callback gets
 * request code 10000 for the camera or 20000 for the gallery.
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

public final class PhotoPickerListener implements DialogInterface.OnClickListener {
    public final CommonFragment host;
    public final CharSequence[] options;

    public PhotoPickerListener(CommonFragment fragment, CharSequence[] options) {
        this.host = fragment;
        this.options = options;
    }

    public final void onClick(DialogInterface dialog, int which) {
        CommonFragment fragment = this.host;
        CharSequence[] options = this.options;
        Objects.requireNonNull(fragment);
        // Labels are matched exactly, so any other label does nothing.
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
                fragment.pendingRequestTag = "PhotoGalleryRequest";
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                fragment.startActivityForResult(intent, 20000);
            } else if (options[which].equals("Cancel")) {
                dialog.dismiss();
            }
        } else {
            // Any failure here, such as no camera app or a path the provider does not cover, is
            // swallowed and nothing opens; the gallery branch has no such catch and lets it
            // propagate.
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
                fragment.pendingRequestTag = "PhotoCameraRequest";
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                fragment.startActivityForResult(intent, 10000);
            } catch (Exception ignored) {
            }
        }
    }
}
