/*
 * Acts on a choice in the profile photo dialog by matching the tapped option's text against Take
 * Photo, Choose from Gallery and Cancel. The first two point an intent at a temporary JPEG in the
 * app's external pictures directory, store the pending request on ProfileActivity, and start the
 * camera or the gallery for a result under its own request code; Cancel closes the dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zalvaNo.main.app.Feeds.Activity.ProfileActivity;

import java.io.File;
import java.util.Objects;

public final class ProfilePhotoClickListener implements DialogInterface.OnClickListener {
    public final ProfileActivity profileActivity;
    public final CharSequence[] options;

    public ProfilePhotoClickListener(ProfileActivity profileActivity, CharSequence[] options) {
        this.profileActivity = profileActivity;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ProfileActivity activity = this.profileActivity;
        CharSequence[] options = this.options;
        Objects.requireNonNull(activity);
        // Exact text match; an option with any other label is ignored.
        if (options[i].equals("Take Photo")) {
            // Failures while building or launching the camera intent, such as having no camera
            // app, are caught and ignored.
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_image.jpg");
                // API 24 and later need a FileProvider content URI for sharing with another app;
                // older versions pass a plain file URI.
                Uri photoUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity, "com.zalvaNo.main.app.provider", file) : Uri.fromFile(file);
                activity.pendingRequest = "PhotoCameraRequest";
                intent.putExtra("output", photoUri);
                activity.startActivityForResult(intent, 10000);
            } catch (Exception ignored) {
            }
        } else if (options[i].equals("Choose from Gallery")) {
            // The gallery branch has no try block, so a failure while building or launching it
            // propagates to the caller.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            File galleryFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_gallery.jpg");
            Uri galleryUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity, "com.zalvaNo.main.app.provider", galleryFile) : Uri.fromFile(galleryFile);
            // Recorded before the launch, so ProfileActivity already holds it when the picked
            // image comes back.
            activity.pendingRequest = "PhotoGalleryRequest";
            galleryIntent.putExtra("output", galleryUri);
            activity.startActivityForResult(galleryIntent, 20000);
        } else if (options[i].equals("Cancel")) {
            dialogInterface.dismiss();
        }
    }
}
