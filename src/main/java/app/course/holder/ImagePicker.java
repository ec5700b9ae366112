package app.course.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo or pick one from the gallery, and hands the image's file path to the
 * listener. The host passes its onActivityResult on to handleActivityResult; a Fragment listener
 * starts the camera or gallery itself, so the result comes back to that fragment.
 */
public class ImagePicker {

    /** Request codes of the camera and the gallery. */
    public static final int REQUEST_CAMERA = 7101;
    public static final int REQUEST_GALLERY = 7102;

    /** FileProvider authority declared in the manifest for the camera's output file. */
    public static final String FILE_PROVIDER_AUTHORITY = "com.zalvaNo.main.app.provider";

    /**
     * Receives the chosen image's path. Hosts name the callback differently; each name passes the
     * path on to the next, so a host overrides just the one it uses.
     */
    public interface ImagePickerListener {
        /**
         * Each default passes the call on in the order onImagePicked, onImageSelected,
         * onImageCaptured, setSelectedImage; the last does nothing.
         */
        default void onImagePicked(String path) {
            onImageSelected(path);
        }

        default void onImageSelected(String path) {
            onImageCaptured(path);
        }

        default void onImageCaptured(String path) {
            setSelectedImage(path);
        }

        default void setSelectedImage(String path) {
        }
    }

    private final Activity activity;
    private final ImagePickerListener listener;
    private File cameraFile;

    public ImagePicker(Activity activity, ImagePickerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Asks whether to take a photo or choose one from the gallery, then opens that source. */
    public void showPickerDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Take Photo", (dialog, which) -> openCamera())
                .setNegativeButton("Choose from Gallery", (dialog, which) -> openGallery())
                .show();
    }

    public void showImageChooser(Activity activity, String title, String message) {
        showPickerDialog(activity, title, message);
    }

    private void openCamera() {
        // A fixed name: each photo overwrites the previous one. The file is kept in a field so the
        // result can find it.
        cameraFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked_camera.jpg");
        Uri output = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write to the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        // A Fragment receives the result in its own onActivityResult, so it must pass it on to
        // handleActivityResult.
        if (listener instanceof Fragment) {
            ((Fragment) listener).startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Takes the camera's or gallery's result; results of other requests are left alone. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick never calls the listener.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // cameraFile lives only in this object; a new picker has none and ignores the camera
        // result.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            listener.onImagePicked(cameraFile.getPath());
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // The picked content is copied to a file because the listener takes a path; the
            // timestamp gives each pick its own file.
            File copy = new File(activity.getCacheDir(), "picked_gallery_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(copy)) {
                // openInputStream can return null; the listener is then not called.
                if (in == null) {
                    return;
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // After a failed copy the listener is not called.
                return;
            }
            listener.onImagePicked(copy.getPath());
        }
    }
}
