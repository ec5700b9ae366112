/*
 * Handles a tap in the Help screen's photo-source dialog by comparing the tapped option's text
 * with three fixed labels. Take Photo and Choose from Gallery each build a URI for a temporary
 * JPEG in the app's external pictures folder, record the pending request on the Help activity, and
 * start an activity for a result; Cancel dismisses the dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zalvaNo.main.app.Feeds.Activity.Help;

import java.io.File;
import java.util.Objects;

public final class HelpPhotoClickListener implements DialogInterface.OnClickListener {
    public final Help help;
    public final CharSequence[] options;

    public HelpPhotoClickListener(Help help, CharSequence[] options) {
        this.help = help;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Help help = this.help;
        CharSequence[] options = this.options;
        Objects.requireNonNull(help);
        // Labels must match exactly; an option with any other text does nothing.
        if (options[i].equals("Take Photo")) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(help.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_image.jpg");
                // From API 24 a file URI handed to another app is rejected, so a FileProvider
                // content URI is used there and a plain file URI below it.
                Uri photoUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(help, "com.zalvaNo.main.app.provider", file) : Uri.fromFile(file);
                // Set before launching, so it already names this request when the result comes
                // back.
                help.pendingRequest = "PhotoCameraRequest";
                // output is the MediaStore.EXTRA_OUTPUT key, asking the camera to write the full
                // image to the URI.
                intent.putExtra("output", photoUri);
                // Camera and gallery use different request codes, so the activity's result
                // callback can tell them apart.
                help.startActivityForResult(intent, 10000);
            } catch (Exception ignored) {
            }
        } else if (options[i].equals("Choose from Gallery")) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            File galleryFile = new File(help.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_gallery.jpg");
            Uri galleryUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(help, "com.zalvaNo.main.app.provider", galleryFile) : Uri.fromFile(galleryFile);
            help.pendingRequest = "PhotoGalleryRequest";
            galleryIntent.putExtra("output", galleryUri);
            help.startActivityForResult(galleryIntent, 20000);
        } else if (options[i].equals("Cancel")) {
            dialogInterface.dismiss();
        }
    }
}
