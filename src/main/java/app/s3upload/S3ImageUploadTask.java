/*
 * Uploads a batch of media files in the background to an S3-compatible endpoint and returns a list
 * saying where each one ended up. onPreExecute resets the result list and shows the dialog and
 * progress bar. doInBackground builds a timestamped object key for each file, gets the bytes
 * either from disk or by re-encoding the bitmap, and puts each object with public-read access.
 * onProgressUpdate shows byte counts on the bar, and onPostExecute hides the UI and either passes
 * the list to the listener or shows a toast when it is empty. A video takes two uploads, the clip
 * and then its thumbnail, so the folder field is switched for the thumbnail and restored after
 * each file.
 */
package app.s3upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.zalvaNo.main.app.Model.MediaFile;
import com.zalvaNo.main.app.R;

import app.config.BackendConfig;
import app.course.holder.LoadingDialog;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class S3ImageUploadTask extends AsyncTask<ArrayList<MediaFile>,Integer,ArrayList<MediaFile>> {

    private static final String TAG = "s3ImageUploading";
    /**
     * folder is the bucket name passed to PutObjectRequest and is overwritten during a video's
     * thumbnail pass; objectKey holds the key of the latest upload and is read after the inner
     * loop to fill in the result.
     */
    public String folder,objectKey;
    public UploadListener listener;
    public ProgressBar progressBar;
    /**
     * Created in onPreExecute, so the task must be started with execute; calling doInBackground
     * directly would reach a null list.
     */
    public ArrayList<MediaFile> uploadedFiles;
    /**
     * Byte length of the object being put right now; the progress listener reads it, so it only
     * describes the current upload.
     */
    public Long totalSize;
    private AWSCredentials credentialsProvider = null;
    public Context context;
    public LoadingDialog loadingDialog;

    /**
     * The loading dialog is built here and made non-cancelable so it stays up while uploads run;
     * progressBar may be null, and every use checks for that.
     */
    public S3ImageUploadTask(String folder, Context context,UploadListener listener, ProgressBar progressBar) {
        this.folder = folder;
        this.listener = listener;
        this.progressBar = progressBar;
        this.context = context;
        this.loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        // Uploads go to the stand-in backend, which can't issue Cognito identities: static keys.
         credentialsProvider = new BasicAWSCredentials("stand-in", "stand-in");
    }

    @Override
    public ArrayList<MediaFile> doInBackground(ArrayList<MediaFile>... arrayLists) {
        try {
            String userUploadFilePath = "";
            // The signer override and setEndpoint send requests, signed with the S3 signer type,
            // to the address BackendConfig.url() returns.
            AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider, new ClientConfiguration().withSignerOverride("S3SignerType"));
        s3Client.setEndpoint(BackendConfig.url());
        // Only the first vararg list is read; an empty list skips the loop and returns an empty
        // result, which onPostExecute treats as a failure.
        if (arrayLists[0].size() > 0){
            // Kept so the bucket can be restored after a video switches folder to the thumbnail
            // bucket.
            String baseFolder = folder;
            for (MediaFile file : arrayLists[0]){
                byte[] bytes;
                // videos are uploaded in two passes: the video file, then its thumbnail
                int itemCount = 1;
                if (file.getFile_type().equals("video")){
                    itemCount = 2;
                }
                // A video runs i=0 for the .mp4 and i=1 for the .png thumbnail; every other type
                // runs once.
                for (int i = 0 ; i < itemCount  ; i++){
                    if (file.getFile_type().equals("video") && i == 0) {
                        // The generated name is written back onto the input MediaFile so the i=1
                        // pass reuses it, giving the clip and thumbnail the same base name with
                        // .mp4 and .png.
                        file.setFile_name(AppPreferences.getInstance().getUser().getId()+"sample"+"_"+Calendar.getInstance().getTimeInMillis());
                        objectKey = file.getFile_name()+".mp4";
                    } else if (file.getFile_type().equals("video") && i ==1){

                            objectKey = file.getFile_name()+".png";
                            folder = "mediabucket/video_thumbnails";

                    }
                    else if (file.getFile_type().equals("image") && folder.equals("mediabucket/feedback_images")){
                        objectKey = AppPreferences.getInstance().getUser().getId()+"_"+Calendar.getInstance().getTimeInMillis()+"_image"+".png";
                    } else if (file.getFile_type().equals("image")) {
                        objectKey = AppPreferences.getInstance().getUser().getId()+"_"+Calendar.getInstance().getTimeInMillis()+"_image"+".jpg";
                    }
                    else if (file.getFile_type().equals("pdf")){
                        objectKey = AppPreferences.getInstance().getUser().getId()+"_"+Calendar.getInstance().getTimeInMillis()+"_pdf"+".pdf";
                    }
                    else if (file.getFile_type().equals("doc")){
                        objectKey = AppPreferences.getInstance().getUser().getId()+"_"+Calendar.getInstance().getTimeInMillis()+"_doc"+".docx";
                    }
                    else if (file.getFile_type().equals("xls")){
                        objectKey = AppPreferences.getInstance().getUser().getId()+"_"+Calendar.getInstance().getTimeInMillis()+"_xls"+".xlsx";
                    }
                    // These cases upload the file's bytes as read from disk; everything else,
                    // meaning ordinary images and the video thumbnail, comes from getImage encoded
                    // as JPEG at quality 100.
                    if (file.getFile_type().equals("pdf") || file.getFile_type().equals("doc") || file.getFile_type().equals("xls")
                            || (file.getFile_type().equals("image") && folder.equals("mediabucket/feedback_images")) || (file.getFile_type().equals("video") && i == 0)) {
                        bytes = AppUtils2.readBytes(file.getFile());
                    } else {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();

                        file.getImage().compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bytes = bos.toByteArray();
                    }
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                    ObjectMetadata metadata = new ObjectMetadata();
                    // Giving the content length up front lets the client send the in-memory stream
                    // without first reading it to learn its size.
                    metadata.setContentLength(bytes.length);
                    totalSize = Long.valueOf(bytes.length);
                    PutObjectRequest putObjectRequest = new PutObjectRequest(folder,
                            objectKey, byteArrayInputStream, metadata);
                    putObjectRequest.setCannedAcl(CannedAccessControlList.PublicRead);
                    putObjectRequest.setProgressListener(new ProgressListener() {
                        @Override
                        public void progressChanged(ProgressEvent progressEvent) {
                            String sizeText = "total size " + totalSize;
                            String.valueOf(progressEvent.getBytesTransferred());
                            // Sends the total size first and the bytes transferred second; both
                            // pass through String into Integer, so a size beyond the int range
                            // throws NumberFormatException, which the catch below turns into an
                            // empty result.
                            publishProgress(Integer.valueOf(String.valueOf(totalSize)), Integer.valueOf(String.valueOf(progressEvent.getBytesTransferred())));
                        }
                    });
                    s3Client.putObject(putObjectRequest);

                    // Video and thumbnail results keep only the key; other uploads get a full
                    // path-style URL built from bucket and key.
                    if (folder.equals("mediabucket/ibt_fanwall_videos") || folder.equals("mediabucket/video_thumbnails")) {
                        userUploadFilePath = objectKey;
                    }
                    else {
                        userUploadFilePath = "https://s3.ap-south-1.amazonaws.com/" + folder + "/" + objectKey;
                    }
                }
                // One result per input file. For a video, userUploadFilePath and folder still hold
                // the thumbnail pass's values here, so the item records the .png key.
                MediaFile item = new MediaFile();
                item.setFile(userUploadFilePath);
                item.setImage(file.getImage());
                // The bucket decides the type and name that are recorded; a bucket not listed
                // leaves both unset on the item.
                switch (folder){
                    case "mediabucket/cp_profile_images":
                        item.setFile_type("image");
                        item.setFile_name(objectKey);
                        break;
                    case "mediabucket/cp_fanwall_images":
                        item.setFile_type("image");
                        item.setFile_name(objectKey);
                        break;
                    case "mediabucket/cp_doc_folder":
                        item.setFile_type(file.getFile_type());
                        item.setFile_name(file.getFile_name());
                        break;
                    case "mediabucket/ibt_fanwall_videos":
                        item.setFile_type("video");
                        item.setFile_name(file.getFile_name());
                    case "mediabucket/video_thumbnails":
                        item.setFile_type("video");
                        item.setFile_name(file.getFile_name());
                        break;
                }
                uploadedFiles.add(item);
                // Restores the caller's bucket so the next file in the batch is not put into the
                // thumbnail bucket.
                folder = baseFolder;
            }
        }
        return uploadedFiles;

    }
    catch (Exception e) {
        e.printStackTrace();
        String message = "doInBackground: " + e;
        // Any failure throws away everything gathered so far, so a partly uploaded batch is
        // reported the same way as a total failure.
        uploadedFiles.clear();
    }
        return uploadedFiles;
    }

    @Override
    public void onPostExecute(ArrayList<MediaFile> fileUri) {
        super.onPostExecute(fileUri);
        loadingDialog.hide();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // An empty list means either nothing was given or an exception happened; the listener is
        // only called with a non-empty list.
        if (fileUri.size() != 0) {
            this.listener.onFilesUploaded(fileUri);
        } else {
            Toast toast = Toast.makeText(context, R.string.profile_image_error, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (progressBar != null) {
            // The bar runs on a 0 to 100 scale; values[0] is the total size and values[1] the
            // bytes transferred, in the order published from the listener.
            progressBar.setMax(100);
            if (values[1] > 0) {
                progressBar.setProgress(((values[0] / values[1]) * 100));
            }
        }
    }
    @Override
    public void onPreExecute() {
        super.onPreExecute();
         // Runs on the UI thread before doInBackground, so each execution starts with a fresh
         // result list.
         uploadedFiles = new ArrayList<>();
        loadingDialog.show();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }


}
