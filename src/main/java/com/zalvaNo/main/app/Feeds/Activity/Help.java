/*
 * Runs a help and feedback form where the user picks a category from generated radio buttons,
 * enters a title and description, and can attach one image. The image path runs from a permission
 * check to a camera or gallery intent, then to the crop screen, and then saves a JPEG and shows a
 * preview through setSelectedImage. On submit the form is validated and the query fields are
 * stored on a HelpQuery. With an image, the S3 upload runs first and onFilesUploaded sends the
 * request with the uploaded link. Without one, the request is sent directly. ApiRequest builds the
 * body through createRequest, and onSuccess closes the screen when the server reports status
 * "true".
 */
package com.zalvaNo.main.app.Feeds.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.Model.HelpQuery;
import com.zalvaNo.main.app.Model.MediaFile;
import com.zalvaNo.main.app.Model.PostFile;
import com.zalvaNo.main.app.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.config.LocaleUtils;
import app.course.holder.FeedPostController;
import app.course.holder.ImagePicker;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.ui.util.PermissionUtils;
import app.ui.util.PermissionUtils.PermissionType;
import app.network.endpoints.ApiRequest;
import app.s3upload.S3ImageUploadTask;
import app.s3upload.UploadListener;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Help  extends AppCompatActivity implements
        ImagePicker.ImagePickerListener,UploadListener,
        ApiRequest.ApiCallback {

    public   ArrayList<RadioButton> radioButtons;

    private ImagePicker takeImageClass;

    private ArrayList<PermissionType> myPermissionConstantsArrayList;

    /**
     * Passed to checkAndRequestPermissions and matched in onRequestPermissionsResult to recognise
     * this screen's own permission request.
     */
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;

    /**
     * Counts callbacks that contained a denial; it is only ever incremented, so denials from
     * separate taps on the add-image area add up.
     */
    private int multiplePermissionCounter = 0;

    private LinearLayout addimageLL;

    public ApiRequest queryRequest;

    /**
     * Set to "PhotoCameraRequest" or "PhotoGalleryRequest" just before the picture intent starts,
     * and read when the crop result comes back to choose the branch that saves the image.
     */
    public String pendingRequest = "";

    public ImageView backImageView;

    public TextView titleTextView;

    public Button submitButton;

    public ImageView imageView;

    public S3ImageUploadTask uploadTask;

    public HelpQuery helpQuery;

    public String title;

    public String[] optionTitles;

    public String description;

    public String category = "";

    public EditText titleEditText;

    public Bitmap selectedBitmap ;

    public RelativeLayout imageLayout;

    public ImageView deleteImageView;

    /**
     * Set when the add-image area is tapped; after permissions are granted, it sends the flow to
     * the ImagePicker chooser rather than to FeedPostController.triggerDocClick.
     */
    public boolean addImageClicked = false;
    public EditText descriptionEditText;

    public RadioGroup optionRadioGroup;

    public LinearLayout selectionOptionLayout;

    /**
     * Holds the link sent as the "file" parameter; onFilesUploaded replaces it with the uploaded
     * file, while a query without an image sends whatever link this object already has.
     */
    public PostFile  postFile;

    /**
     * Decides in submitHelpQuery whether the S3 upload runs before the request; setSelectedImage
     * sets it and the delete icon clears it.
     */
    public boolean hasImage = false;

    public MediaFile mediaFile;

    public Help(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(Help.this);
        setContentView(R.layout.activity_help);

        // This activity is both the context and the callback, so ApiRequest calls back into
        // createRequest, onSuccess and onError here.
        queryRequest = new ApiRequest(this,this);

         // The order matters: populateOptions checks the last entry, so the "others" string is the
         // default category.
         optionTitles = new String[] {

                 getResources().getString(R.string.general),
                 getResources().getString(R.string.instalation),
                 getResources().getString(R.string.feeds),
                 getResources().getString(R.string.nordeNix),
                 getResources().getString(R.string.study),
                 getResources().getString(R.string.testandquiz),
                 getResources().getString(R.string.others)


        };


        titleTextView = (TextView) findViewById(R.id.title);
        backImageView = (ImageView) findViewById(R.id.ibt_toolbar_back);
        titleEditText = findViewById(R.id.addtitleET);
        descriptionEditText = findViewById(R.id.adddescriptionET);
        addimageLL = (LinearLayout) findViewById(R.id.addimageLL);
        submitButton = (Button) findViewById(R.id.submitBtn);
        imageView = (ImageView) findViewById(R.id.imageIV);
        deleteImageView = (ImageView) findViewById(R.id.deleteIV);
        AppUtils2.setupEditText(titleEditText);
        AppUtils2.setupEditText(descriptionEditText);
        selectionOptionLayout = (LinearLayout) findViewById(R.id.selectionoptionLL);
        imageLayout = (RelativeLayout) findViewById(R.id.imageRL);
        optionRadioGroup = (RadioGroup) findViewById(R.id.optionRG);
        postFile = new PostFile();
        mediaFile = new MediaFile();
        // Must run after optionRadioGroup and optionTitles are assigned, because it fills that
        // group from that array and sets the initial category.
        populateOptions();

        titleTextView.setText(getString((R.string.feedback)));

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { mediaFile =  new MediaFile(); hasImage = false; imageLayout.setVisibility(View.GONE);}
        });

        // Images chosen through this picker come back through setSelectedImage, the same entry
        // point the crop flow uses.
        takeImageClass= new ImagePicker(this, this);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {submitHelpQuery(); }
        });

        addimageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addImageClicked = true;
                checkPermissions();

            }
        });

    }


    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionType.PERMISSION_CAMERA);
            // When this returns false, the source dialog is skipped here, and the flow continues
            // in onRequestPermissionsResult under request code 123; below Android M the dialog
            // opens directly.
            if (!PermissionUtils.checkAndRequestPermissions(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE))
                return;
        }
        showImageSourceDialog();
    }


    private void showImageSourceDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        androidx.appcompat.app.AlertDialog.Builder builder ;
        builder = new androidx.appcompat.app.AlertDialog.Builder(Help.this);

        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, which) -> onImageSourceSelected(items, dialog, which));
        builder.show();
    }

    private void onImageSourceSelected(CharSequence[] item,DialogInterface dialog,int which){
        // The choice is matched by label text, so these strings must stay identical to the items
        // array built in showImageSourceDialog.
        if (item[which].equals("Take Photo")) {
            try {
                Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its full-size picture to this fixed file in the app's pictures
                // folder, and the 10000 result branch looks the file up again by the same name.
                File filephoto = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_image.jpg");
                Uri uriphoto;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uriphoto = FileProvider.getUriForFile( this,"com.zalvaNo.main.app.provider", filephoto);
                } else {
                    uriphoto = Uri.fromFile(filephoto);
                }
                pendingRequest = "PhotoCameraRequest";
                intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, uriphoto);
                // Request code 10000 is matched in onActivityResult to start cropping the captured
                // file.
                startActivityForResult(intent_photo, 10000);
            } catch (Exception e) {
            }

        } else if (item[which].equals("Choose from Gallery")) {
            Intent gallery_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            File filegallery = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_gallery.jpg");
            Uri uriGalery;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uriGalery = FileProvider.getUriForFile( this, "com.zalvaNo.main.app.provider", filegallery);
            } else {
                uriGalery = Uri.fromFile(filegallery);
            }
            pendingRequest = "PhotoGalleryRequest";
            gallery_intent.putExtra(MediaStore.EXTRA_OUTPUT, uriGalery);
            // Request code 20000 marks a gallery pick, whose chosen image Uri comes back in the
            // result intent's data.
            startActivityForResult(gallery_intent, 20000);
        } else if (item[which].equals("Cancel")) {
            dialog.dismiss();
        }
    }

@Override
public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url){
    // ApiRequest passes the URL it was given to sendRequest; any other URL gets null here.
    switch (url){

        case  ("https://service.example/index.php/api/user/user_queries/submit_query"):

            // The fields are read back through HelpQuery.getInstance() and not from the helpQuery
            // set in submitHelpQuery, so those setters must run before sendRequest.
            helpQuery = HelpQuery.getInstance();

            // Multipart request carrying the query fields and the uploaded file link
            com.koushikdutta.ion.builder.Builders.Any.B  loader = (com.koushikdutta.ion.builder.Builders.Any.B) Ion.with(this)
                    .load(url)
                    .setTimeout(45000)
                    .setBodyParameter( "user_id", helpQuery.getUser_id())
                    .setBodyParameter( "title",helpQuery.getTitle())
                    .setBodyParameter( "description", helpQuery.getDescription())
                    .setBodyParameter( "category",helpQuery.getCategory())
                    .setBodyParameter( "file",postFile.getLink());

            return loader;

        default:
            return null;
    }
}

    @Override
    public void onError(String message, String tag, String data) {
        // Shows any message as a short toast; onSuccess also routes the server's message through
        // here, including on success.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFilesUploaded(ArrayList<MediaFile> images) {

        ArrayList<MediaFile> imgs = images;
        if(imgs.size() > 0){
            // For each uploaded file, postFile is replaced with its link and one request is sent,
            // so a single attached image produces exactly one submit.
            for(MediaFile media:imgs){

                postFile = new PostFile();
                postFile.setLink(media.getFile());

                new com.google.gson.Gson().toJson(postFile);

                // The URL doubles as the tag that createRequest and onSuccess switch on.
                queryRequest.sendRequest("https://service.example/index.php/api/user/user_queries/submit_query","",true);
            }
        }
    }

    @Override
    public void setSelectedImage(String path) {

        if(path != null ){
            // decodeFile returns null for a missing or undecodable file; in that case hasImage and
            // the current preview are left as they were.
            selectedBitmap = BitmapFactory.decodeFile(path);
            if(selectedBitmap != null){
                hasImage =true;
                mediaFile = new MediaFile();
                mediaFile.setFile_type("image");
                mediaFile.setImage(selectedBitmap);
                mediaFile.setFile(path);
                showImagePreview(mediaFile);
            }
        }
    }

          @Override
    public void attachBaseContext(Context newBase) {
        String setLanguage = "";

        // A stored language value of 2 selects Hindi; any other value, including an unset one,
        // falls back to English.
        if(AppPreferences.getInstance().getInt("language") == 2){
            setLanguage = "hi";
        }
        else {
            setLanguage = "en";
        }

        // The locale wrapper is only applied from API 26 upward; older versions keep the base
        // context unchanged.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
            newBase = LocaleUtils.wrapWithLocale(newBase,setLanguage);
        }

        super.attachBaseContext(newBase);
              }

    public void submitHelpQuery(){

        boolean filledField = false;
        // populateOptions checks the last button at start-up, so an id normally exists here; the
        // category is taken from the checked button's label.
        int selectedId = optionRadioGroup.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) optionRadioGroup.findViewById(selectedId);
        category = (String) rb.getText();

        title = AppUtils2.getText(titleEditText);
        description = AppUtils2.getText(descriptionEditText);

        // Validation order: an empty title is checked first and decides the result alone; with a
        // title present, a non-empty description passes, and an empty one is handed to
        // validateRequired.
        if(TextUtils.isEmpty(title)){
            filledField =   AppUtils2.validateRequired(this,titleEditText);
        }
        else if(!TextUtils.isEmpty(description)){
            filledField = true;
        }
        else {
            filledField = AppUtils2.validateRequired(this,descriptionEditText);
        }

        if(filledField){

            if(!category.equals("")){

                helpQuery = HelpQuery.newInstance();
                helpQuery.setUser_id(AppPreferences.getInstance().getUser().getId());
                helpQuery.setCategory(category);
                helpQuery.setTitle(title);
                helpQuery.setDescription(description);
                // With an image, sending waits for the upload callback onFilesUploaded; otherwise
                // the request goes out immediately with the current postFile link.
                if(hasImage){

                    ArrayList<MediaFile> mediaFiles = new ArrayList<MediaFile>();
                    mediaFiles.add(mediaFile);
                    // The upload task reports back to this activity as its UploadListener.
                    uploadTask = new S3ImageUploadTask("mediabucket/feedback_images",this,Help.this,null);
                    uploadTask.execute(mediaFiles);
                }
                else {
                    queryRequest.sendRequest("https://service.example/index.php/api/user/user_queries/submit_query","",true);
                }
            }
            else {
                Toast.makeText(this,"Kindly select any on option above",Toast.LENGTH_SHORT).show();
            }
        }
    }

            /**
             * Clears only the text fields, the stored strings and the preview; hasImage and
             * mediaFile keep their values, and onSuccess calls finish right after this.
             */
            public void resetForm(){
                titleEditText.setText("");
                descriptionEditText.setText("");
                description = "";
                title = "";
                category = "";
                imageLayout.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.landscape_placeholder);
            }

            public void showImagePreview(MediaFile mediaFile){
                imageView.setImageBitmap(mediaFile.getImage());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLayout.setVisibility(View.VISIBLE);
            }

    @Override
    public void onSuccess(JSONObject response, String tag,String data) throws JSONException{

        switch (tag){

            case("https://service.example/index.php/api/user/user_queries/submit_query"):
                boolean isSucess = false;

                // Success is judged by the string value of "status" equalling "true"; a missing
                // key gives an empty string, which counts as failure.
                isSucess = response.optString("status").equals("true");


                // The server's message is toasted before the status is acted on, so the user sees
                // it on both outcomes.
                onError(response.optString("message"),"https://service.example/index.php/api/user/user_queries/submit_query","");
                if( isSucess){
                    resetForm();
                    finish();
                }
            break;
        }
    }


    public void populateOptions()
    {
        radioButtons = new ArrayList<>();
        // Removing old children and rebuilding radioButtons means a repeated call does not
        // duplicate options.
        optionRadioGroup.removeAllViews();
        final String total = String.valueOf(optionRadioGroup.getChildCount());
        int count = 0;
        for(int a = 0;a<optionTitles.length;a++)
        {
            // count equals the index plus one, so only the final title meets the check below; with
            // seven titles, that is the seventh button.
            count++;
            final RadioButton rdbtn = new RadioButton(this);
            rdbtn.setText(optionTitles[a]);
            rdbtn.setTag(optionTitles[a]);
              optionRadioGroup.addView(rdbtn);
            radioButtons.add(rdbtn);
            // The last option starts out selected
            if(count==optionTitles.length)
            {
                rdbtn.setChecked(true);
                category = (String) rdbtn.getText();
            }

        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 10000 && resultCode == RESULT_OK){

            Uri uri;
            try {
                // If no file named temp_image.jpg is found, filephoto remains the pictures folder
                // itself, and that path is passed to the cropper; a null listing throws, which is
                // caught below.
                File filephoto = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "");
                for (File temp : filephoto.listFiles())
                    if (temp.getName().equals("temp_image.jpg")) {
                        filephoto = temp;
                        break;
                    }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile( this, "com.zalvaNo.main.app.provider", filephoto);
                } else {
                    uri = Uri.fromFile(filephoto);
                }
                // Cropping is started for the captured file; its result returns to this activity
                // through the crop branch below.
                com.theartofdev.edmodo.cropper.CropImage.activity(uri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(Help.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(requestCode == 20000 && resultCode == RESULT_OK){
            Uri uri_gallery;
            try {
                Intent intent = data;
                // For a gallery pick, the image comes from the result intent's data Uri, not from
                // the EXTRA_OUTPUT file set when the intent started.
                uri_gallery = intent.getData();
                com.theartofdev.edmodo.cropper.CropImage.activity(uri_gallery)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(Help.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Result of the crop screen: store the cropped image and show it
        else if(requestCode == 203 && resultCode == RESULT_OK) {

            Uri resultUri;
            // Both branches save the cropped image the same way; pendingRequest only decides
            // whether either runs, so an empty value leaves the crop result unused.
            if (pendingRequest.equalsIgnoreCase("PhotoCameraRequest")) {
                resultUri = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data).getUri();
                try {
                    Bitmap profileBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/zalvano/HelpImage/";
                    File fileDir = new File(filePath);
                    fileDir.mkdirs();
                    // Names are built from the user id and the current time in milliseconds, for
                    // example "42_<millis>.jpg", so repeated crops do not overwrite each other.
                    String fileName = AppPreferences.getInstance().getUser().getId() + "_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                    File file2 = new File(filePath + File.separator + fileName);
                    OutputStream stream = new FileOutputStream(file2);
                    // Recompressed as JPEG at quality 60 to shrink the file before it is previewed
                    // and later uploaded.
                    profileBitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                    stream.flush();
                    stream.close();
                    // Hands the saved file to the same path the ImagePicker uses, which decodes
                    // it, records it in mediaFile and shows the preview.
                    setSelectedImage(file2.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pendingRequest.equalsIgnoreCase("PhotoGalleryRequest")) {
                resultUri = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data).getUri();
                try {
                    Bitmap profileBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/zalvano/HelpImage/";
                    File fileDir = new File(filePath);
                    fileDir.mkdirs();
                    String fileName = AppPreferences.getInstance().getUser().getId() + "_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                    File file2 = new File(filePath + File.separator + fileName);
                    OutputStream stream = new FileOutputStream(file2);
                    profileBitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                    stream.flush();
                    stream.close();
                    setSelectedImage(file2.getPath());

                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {

            boolean isPermissionProprer = false;

            // Only the first denied entry is counted, and the loop then stops, so one callback
            // raises the counter by at most one.
            for (int a = 0; a < grantResults.length; a++) {
                if (grantResults[a] != PackageManager.PERMISSION_GRANTED) {
                    multiplePermissionCounter++;
                    isPermissionProprer = true;
                    break;
                }
            }
            // A denial asks again once; after the second one it is handed to showPermissionDeniedDialog
            if (isPermissionProprer) {
                if (multiplePermissionCounter >= 2) {
                    AppUtils2.showPermissionDeniedDialog(this);

                } else {
                    PermissionUtils.checkAndRequestPermissions(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            } else {

                // After a full grant, the ImagePicker chooser opens when the add-image area
                // started the request; it does not reopen the local source dialog.
                if(addImageClicked){
                    takeImageClass.showImageChooser(this,getString(R.string.app_name),getString(R.string.choose_image));
                } else {
                    FeedPostController.triggerDocClick();
                }
            }
        } else {
            // Results for other request codes are passed on to the base activity unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
