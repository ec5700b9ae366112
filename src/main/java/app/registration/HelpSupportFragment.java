/*
 * Runs a help and support form where the user picks a category, enters a title and description,
 * and may attach one image. The category radio buttons are built at runtime from the options
 * array, with the last one checked. On submit the fields are validated and copied into a
 * HelpQuery. If an image is attached, S3ImageUploadTask uploads it and calls back onFilesUploaded,
 * which then sends the query; otherwise the query is sent at once. submitQuery posts through
 * Retrofit, and on a status of "true" it shows the server message and resetForm moves to the feed,
 * with mediaFile, postFile and hasImage carrying the image state between picker, upload callback
 * and request.
 */
package app.registration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Model.HelpQuery;
import com.zalvaNo.main.app.Model.MediaFile;
import com.zalvaNo.main.app.Model.PostFile;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.ui.base.BaseFragment;
import app.course.holder.ImagePicker;
import app.s3upload.S3ImageUploadTask;
import app.s3upload.UploadListener;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.common.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpSupportFragment extends BaseFragment implements ImagePicker.ImagePickerListener, UploadListener {

    public static HelpSupportFragment newInstance() {
        HelpSupportFragment fragment = new HelpSupportFragment();
        return fragment;
    }

    private ImagePicker imagePicker;
    public Bitmap selectedBitmap ;
    /**
     * Each entry becomes one radio button in this order, and its text is what gets sent as the
     * category; the last entry, "None", is the one setupOptions checks by default.
     */
    public String[] options = {"General","Installation","LMS issue","Others","None"};
    public RadioGroup optionGroup;
    public EditText titleEditText,descriptionEditText;
    private LinearLayout addImageLayout;
    public LinearLayout optionLayout;
    public Button submitButton;
    public RelativeLayout imageLayout;
    public ImageView imageView,deleteImageView;
    public String title,description;
    public HelpQuery query;
    public ArrayList<RadioButton> radioButtons;
    public Activity activity;
    public String category = "";
    public S3ImageUploadTask uploadTask;
    public MediaFile mediaFile;
    public PostFile postFile;
    /**
     * Chooses the submit path: true sends the request only after the image upload, false sends the
     * query straight away. It is set only when a picked file decodes to a bitmap, and the delete
     * icon clears it.
     */
    public boolean hasImage = false;

    /**
     * Every activity result is handed to the picker, which matches the request code itself; the
     * fragment does no filtering of its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImagePicked(String imagePath) {
        // A null path is ignored, and BitmapFactory.decodeFile returns null for a file it cannot
        // decode, so in either case hasImage and the preview stay as they were.
        if (imagePath != null) {
            selectedBitmap = BitmapFactory.decodeFile(imagePath);
            if (selectedBitmap != null){
                hasImage = true;
                mediaFile = new MediaFile();
                mediaFile.setFile_type("image");
                mediaFile.setImage(selectedBitmap);
                mediaFile.setFile(imagePath);
                showImage(mediaFile);
            }
        }
    }

    /**
     * Runs after the upload started in submit. Each uploaded file replaces postFile with a new one
     * linked to that file's path and calls submitQuery, so one request is sent per file; submit
     * passes a single file, giving one request. An empty result sends nothing.
     */
    @Override
    public void onFilesUploaded(ArrayList<MediaFile> uploadedResult) {
        if (uploadedResult.size()>0){
            for (MediaFile file :uploadedResult) {
                postFile = new PostFile();
                postFile.setLink(file.getFile());
                new Gson().toJson(postFile);
                submitQuery();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept from onCreate and used later by the picker, toasts, dialogs
        // and the network callbacks.
        activity = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help_support, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleEditText = view.findViewById(R.id.addtitleET);
        descriptionEditText = view.findViewById(R.id.adddescriptionET);
        addImageLayout = view.findViewById(R.id.addimageLL);
        submitButton = view.findViewById(R.id.submitBtn);
        imageView = view.findViewById(R.id.imageIV);
        deleteImageView = view.findViewById(R.id.deleteIV);

        AppUtils2.setupEditText(titleEditText);
        AppUtils2.setupEditText(descriptionEditText);


        optionLayout = view.findViewById(R.id.selectionoptionLL);
        imageLayout = view.findViewById(R.id.imageRL);
        optionGroup = view.findViewById(R.id.optionRG);
        // Fresh objects give submitQuery a PostFile to read even when no image was uploaded, so in
        // that case the link argument comes from an empty PostFile.
        postFile = new PostFile();
        mediaFile = new MediaFile();
        setupOptions();
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replacing the media file and clearing hasImage makes submit skip the upload; the
                // bitmap stays in selectedBitmap and imageView until another image is picked.
                mediaFile = new MediaFile();
                hasImage = false;
                imageLayout.setVisibility(View.GONE);
            }
        });
        // Created here, after onCreate has set activity, because the picker is given the activity
        // and this fragment as its listener.
        imagePicker = new ImagePicker(activity,this);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.showPickerDialog(activity,
                        "Upload Profile Picture",
                        getString(R.string.choose_image));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void submit(){
        boolean valid = true;
        // setupOptions always leaves one button checked, so a checked id is expected here; that
        // button's text becomes the category.
        int id = optionGroup.getCheckedRadioButtonId();
        RadioButton radioSelectedButton = (RadioButton) optionGroup.findViewById(id);
        category = (String) radioSelectedButton.getText();
        title = AppUtils2.getText(titleEditText);
        description = AppUtils2.getText(descriptionEditText);
        // Only the first empty field is flagged: with an empty title the description is not
        // checked in this pass, and valid takes whatever validateRequired returns.
        if (TextUtils.isEmpty(title)) {
            valid = AppUtils2.validateRequired(titleEditText);
        }
        else if (TextUtils.isEmpty(description)) {
            valid = AppUtils2.validateRequired(descriptionEditText);
        }
        if (valid){
            // An empty category stops the submit with a toast instead of a request.
            if (!category.equals("")){
                query = HelpQuery.newInstance();
                query.setUser_id(AppPreferences.getInstance().getUser().getId());
                query.setCategory(category);
                query.setTitle(title);
                query.setDescription(description);

                if (hasImage) {
                    // the attached image is uploaded first; the query is sent once the upload finishes
                    ArrayList<MediaFile> files = new ArrayList<>();
                    files.add(mediaFile);
                    // This fragment is passed as the UploadListener, so completion arrives in
                    // onFilesUploaded.
                    uploadTask = new S3ImageUploadTask( "mediabucket/feedback_images", activity, this, null );
                    uploadTask.execute(files);
                }
                else
                    submitQuery();
            }
            else
                Toast.makeText(activity, "Kindly select any on option above", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the query only when a network is available, otherwise shows a retry toast. Values come
     * from HelpQuery.getInstance() and the link from postFile, so both must be set before this
     * runs, as submit and onFilesUploaded do.
     */
    private void submitQuery() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            // The progress dialog opened here is dismissed in both onFailure and onResponse.
            showProgressDialog();
            query = HelpQuery.getInstance();
            ApiClient.createService(WebInterface.class)
                    .API_SUBMIT_QUERY(query.getUser_id(),query.getTitle(),query.getDescription(),query.getCategory(),postFile.getLink())
                    .enqueue(new Callback<JsonObject>(){

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dismissProgressDialog();
                            CommonUtils.handleFailure(t,activity,0);
                        }
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson gson = new Gson();
                            // Retrofit gives a null body for non-success HTTP codes, in which case
                            // nothing further is shown.
                            if(response.body()!= null)
                            {
                                JsonObject apiResponse = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(apiResponse.toString());
                                    if (jsonObject.optBoolean("status"))
                                        AppUtils2.showErrorDialog(null,activity , 0,0);
                                    // status is compared as text, so a JSON boolean true and the
                                    // string "true" both pass; any other value hands auth_code to
                                    // SessionUtils.
                                    if (jsonObject.optString("status").equals("true")){
                                        showServerMessage(jsonObject.optString("message"),"https://app.example/index.php/api/user/user_queries/submit_query");
                                        resetForm();
                                    }else
                                        SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));

                                    showServerMessage(jsonObject.optString("message"),"https://app.example/index.php/api/user/user_queries/submit_query");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the form, then switches the host activity to the feed. The cast requires the fragment
     * to be hosted by a BaseABNavActivity. A reply that comes after the user has left the form
     * resets nothing.
     */
    public void resetForm() {
        if (!isAdded()) return;
        titleEditText.setText("");
        descriptionEditText.setText("");
        description = "";
        title = "";
        category = "";
        imageLayout.setVisibility(View.GONE);
        imageView.setImageResource(R.drawable.landscape_placeholder);
        ((BaseABNavActivity) activity).toolbarTitleText.setText(getString(R.string.app_name));
        ((BaseABNavActivity) activity).selectBottomTab("Specialities");
        ((BaseABNavActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,FeedsFragment.newInstance()).addToBackStack("Feeds").commit();
    }

    /**
     * The two checks are independent. An exact, case-insensitive match with the internet error
     * text shows dialog mode 1,1, and a message containing "Something went wrong" (case-sensitive)
     * shows mode 1,2. Any other message shows nothing.
     */
    public void showServerMessage(String resultMsg, String apiType) {
        if (resultMsg.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(apiType, activity, 1, 1);
        }
        if (resultMsg.contains("Something went wrong")) {
            AppUtils2.showErrorDialog(apiType, activity, 1, 2);
        }
    }

    public void showImage(MediaFile file) {
        imageView.setImageBitmap(file.getImage());
        // CENTER_CROP fills the preview and crops the overflow instead of letterboxing.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the radio group from options each time the view is created; removeAllViews keeps a
     * recreated view from holding duplicate buttons.
     */
    public void setupOptions() {
        radioButtons = new ArrayList<>();
        optionGroup.removeAllViews();

        String count = String.valueOf(optionGroup.getChildCount());
        int j = 0;
        for(int i=0; i< options.length; i++) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setText(options[i]);
            radioButton.setTag(options[i]);
            optionGroup.addView(radioButton);
            radioButtons.add(radioButton);
            j++;
            // j counts the buttons added, so only the last one is checked. With the five options,
            // j reaches 5 at i = 4, and "None" becomes both the checked button and the starting
            // category.
            if (j == options.length) {
                radioButton.setChecked(true);
                category = (String) radioButton.getText();
            }
        }
    }

}
