/*
 * Collects one new post and sends it to the server. newInstance stores the post kind in the
 * arguments, and onCreate reads it before onViewCreated uses it to show or hide the MCQ block. The
 * exam category, the tags and the cropped images all come back through onActivityResult. They land
 * in subCategoryId and subjectId, in taggedPeople, and in mediaFiles. submit checks the form and
 * then either calls routeByUrl at once or first uploads the images, with onFilesUploaded filling
 * filesJson and then calling routeByUrl. routeByUrl leaves the address on the host
 * BaseSearchActivity for a retry, and on success it finishes the host activity with RESULT_OK.
 */
package app.registration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zalvaNo.main.app.Feeds.Activity.ChooseCatToPost;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.TagSelection;
import com.zalvaNo.main.app.Model.MediaFile;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.Model.PostFile;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Response.Registration.subjects;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import app.adapter.MediaAdapter;
import app.common.CommonUtils;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.s3upload.S3ImageUploadTask;
import app.s3upload.UploadListener;
import app.ui.base.BaseFragment;
import app.ui.base.BaseSearchActivity;
import app.ui.util.AppUtils2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The new-post form of PostActivity ("post_frag"). newPostType 1 is an MCQ (question, four
 * options, the right one); the other kinds (video, exam experience, query, information, doubt) are
 * text posts. A post needs an exam category (ChooseCatToPost) and may tag people (TagSelection)
 * and carry images, which are uploaded first. Posting needs a verified mobile.
 */
public class NewPostFragment extends BaseFragment implements UploadListener {

    /**
     * The address doubles as the post kind. routeByUrl compares it with ADD_MCQ_URL to choose
     * which call to build.
     */
    private static final String ADD_POST_URL = "https://app.example/index.php/api/user/post_text/add_post";
    private static final String ADD_MCQ_URL = "https://app.example/index.php/api/user/post_mcq/add_mcq";
    /**
     * These codes must stay apart from the camera (10000), gallery (20000) and crop (203) results
     * that onActivityResult also handles.
     */
    private static final int REQUEST_CATEGORY = 30000, REQUEST_TAGS = 40000;

    /**
     * 1 means MCQ and every other value is sent as a normal post. It stays 0 when the fragment has
     * no arguments.
     */
    public int newPostType;
    /** Which picker ("PhotoCameraRequest", "PhotoGalleryRequest") started the crop. */
    public String cameraRequestType = "";
    public EditText postText;
    public EditText[] options;
    public RadioGroup rightAnswerGroup;
    public LinearLayout mcqLayout;
    public TextView categoryText, tagText, addImageText;
    public Button postButton;
    public RecyclerView mediaList;
    public MediaAdapter mediaAdapter;
    /**
     * The same list instance is handed to MediaAdapter, so adding here and then calling
     * notifyItemInserted shows the new image.
     */
    public ArrayList<MediaFile> mediaFiles = new ArrayList<>();
    /**
     * Replaced wholesale by each tag-picker result and sent as comma-joined ids.
     */
    public ArrayList<People> taggedPeople = new ArrayList<>();
    /**
     * An empty subCategoryId stops submit. subjectId may stay empty and is sent as is.
     */
    public String subCategoryId = "", subjectId = "";
    /**
     * Stays "[]" when no images are attached. Otherwise onFilesUploaded overwrites it before the
     * request is built.
     */
    public String filesJson = "[]";

    public static NewPostFragment newInstance(int newPostType) {
        NewPostFragment fragment = new NewPostFragment();
        Bundle args = new Bundle();
        args.putInt("new_post_type", newPostType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            newPostType = getArguments().getInt("new_post_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_post, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        postText = view.findViewById(R.id.postTextET);
        mcqLayout = view.findViewById(R.id.mcqLL);
        // The array order fixes option numbering: options[0] is sent as the first option, and so
        // on.
        options = new EditText[]{view.findViewById(R.id.option1ET), view.findViewById(R.id.option2ET),
                view.findViewById(R.id.option3ET), view.findViewById(R.id.option4ET)};
        rightAnswerGroup = view.findViewById(R.id.rightAnswerRG);
        categoryText = view.findViewById(R.id.chooseCategoryTV);
        tagText = view.findViewById(R.id.tagPeopleTV);
        addImageText = view.findViewById(R.id.addImageTV);
        postButton = view.findViewById(R.id.postBtn);
        mediaList = view.findViewById(R.id.multiImageRV);
        mediaList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mediaAdapter = new MediaAdapter(activity, mediaFiles);
        mediaList.setAdapter(mediaAdapter);
        // Done here, not in onCreate, because the views exist only after inflation.
        mcqLayout.setVisibility(newPostType == 1 ? View.VISIBLE : View.GONE);
        postText.setHint(newPostType == 1 ? R.string.write_question : R.string.createpost_descr);

        categoryText.setOnClickListener(v -> startActivityForResult(new Intent(activity, ChooseCatToPost.class), REQUEST_CATEGORY));
        tagText.setOnClickListener(v -> {
            Intent intent = new Intent(activity, TagSelection.class);
            // The current tags travel under the same key that onActivityResult reads the picker's
            // answer back from.
            intent.putExtra("already_tagged_people", taggedPeople);
            startActivityForResult(intent, REQUEST_TAGS);
        });
        addImageText.setOnClickListener(v -> {
            CharSequence[] choices = {"Take Photo", "Choose from Gallery", "Cancel"};
            new AlertDialog.Builder(activity).setTitle(R.string.choose_image)
                    .setItems(choices, new PhotoPickerOptionsListener(this, choices)).show();
        });
        postButton.setOnClickListener(v -> submit());
    }

    public void submit() {
        // Checks run in order and the first failure returns, so later fields are not checked until
        // earlier ones pass.
        if (!AppUtils2.validateRequired(postText)) return;
        if (newPostType == 1) {
            for (EditText option : options) {
                if (!AppUtils2.validateRequired(option)) return;
            }
            // -1 is RadioGroup's value when no button is checked.
            if (rightAnswerGroup.getCheckedRadioButtonId() == -1) {
                Toast.makeText(activity, R.string.choose_right_answer, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (TextUtils.isEmpty(subCategoryId)) {
            Toast.makeText(activity, R.string.choose_exam_category, Toast.LENGTH_SHORT).show();
            return;
        }
        // Without images the request goes out at once. With images it waits for the upload to call
        // onFilesUploaded.
        if (mediaFiles.isEmpty()) {
            routeByUrl(newPostType == 1 ? ADD_MCQ_URL : ADD_POST_URL);
        } else {
            // This fragment is passed as the UploadListener, which is how onFilesUploaded gets
            // called once the files are in the bucket.
            new S3ImageUploadTask("mediabucket/cp_fanwall_images", activity, this, null).execute(mediaFiles);
        }
    }

    @Override
    public void onFilesUploaded(ArrayList<MediaFile> files) {
        ArrayList<PostFile> postFiles = new ArrayList<>();
        for (MediaFile file : files) {
            PostFile postFile = new PostFile();
            postFile.setFile_info(file.getFile_name());
            postFile.setFile_type(file.getFile_type());
            postFile.setLink(file.getFile());
            postFiles.add(postFile);
        }
        filesJson = new Gson().toJson(postFiles);
        routeByUrl(newPostType == 1 ? ADD_MCQ_URL : ADD_POST_URL);
    }

    /** Sends (or, from the retry button, sends again) the request of the given address. */
    public void routeByUrl(String url) {
        // The casts require the host activity to be a BaseSearchActivity. Storing the address
        // there lets its error screen send the same request again.
        if (!AppUtils2.isNetworkAvailable(activity)) {
            ((BaseSearchActivity) activity).searchText = url;
            ((BaseSearchActivity) activity).showErrorState(1, 1);
            return;
        }
        ((BaseSearchActivity) activity).showErrorState(0, 0);
        // Joins ids with bare commas: ids 12 and 7 become "12,7", and no tags give "".
        StringBuilder tagIds = new StringBuilder();
        for (People person : taggedPeople) {
            if (tagIds.length() > 0) tagIds.append(',');
            tagIds.append(person.getId());
        }
        WebInterface api = ApiClient.createService(WebInterface.class);
        String text = AppUtils2.getText(postText);
        Call<JsonObject> call;
        if (url.equals(ADD_MCQ_URL)) {
            // The index counts every child of the group, so option numbers line up only while the
            // group holds just the four buttons in option order. The +1 makes the first option
            // "1".
            int checked = rightAnswerGroup.indexOfChild(rightAnswerGroup.findViewById(rightAnswerGroup.getCheckedRadioButtonId()));
            call = api.API_POST_MCQ(CommonUtils.getUserId(), text, AppUtils2.getText(options[0]), AppUtils2.getText(options[1]),
                    AppUtils2.getText(options[2]), AppUtils2.getText(options[3]), "", String.valueOf(checked + 1),
                    subCategoryId, tagIds.toString(), filesJson, subjectId, subCategoryId, "", "", "");
        } else {
            // Every non-MCQ kind is sent with the same "user_post_type_normal" value. newPostType
            // itself is not part of this request.
            call = api.API_POST_NORMAL_VIDEO(CommonUtils.getUserId(), text, "user_post_type_normal", subCategoryId,
                    tagIds.toString(), filesJson, subCategoryId, "", "", "", subjectId);
        }
        showProgressDialog();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed first so the dialog closes on every path below, including the silent
                // returns.
                dismissProgressDialog();
                // Retrofit leaves the body null for non-2xx replies, and this path then ends with
                // only the dialog dismissed.
                if (response.body() == null) return;
                JSONObject json;
                try {
                    // Gson's JsonObject prints as JSON text, which is parsed again so org.json's
                    // opt methods can be used.
                    json = new JSONObject(response.body().toString());
                } catch (Exception e) {
                    return;
                }
                // The server's message is shown whether the post succeeded or not.
                showToast(json.optString("message"), "");
                // status is compared as the string "true", not as a boolean.
                if (json.optString("status").equals("true")) {
                    // Flags FeedsActivity to reload before the host activity closes with
                    // RESULT_OK.
                    FeedsActivity.refreshPending = true;
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    // Any failure status hands auth_code to SessionUtils.
                    SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure remembers the address and shows error state 2, where being
                // offline shows state 1.
                dismissProgressDialog();
                ((BaseSearchActivity) activity).searchText = url;
                ((BaseSearchActivity) activity).showErrorState(1, 2);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results of every kind, crop included, are dropped here.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_CATEGORY && data != null) {
            // The category may come back as a SubStreamResponse or another Serializable. In the
            // second case its toString serves as both the id and the label.
            Serializable category = data.getSerializableExtra("subCatsPrefs");
            if (category instanceof SubStreamResponse) {
                subCategoryId = ((SubStreamResponse) category).getId();
                categoryText.setText(((SubStreamResponse) category).getText_name());
            } else if (category != null) {
                subCategoryId = category.toString();
                categoryText.setText(subCategoryId);
            }
            subjects subject = (subjects) data.getSerializableExtra("subject");
            // A result without a subject clears any earlier subjectId.
            subjectId = subject != null ? subject.getId() : "";
        } else if (requestCode == REQUEST_TAGS && data != null) {
            // The picker's whole list replaces the old tags, and the label is rebuilt from it as
            // comma-separated names.
            taggedPeople = (ArrayList<People>) data.getSerializableExtra("already_tagged_people");
            StringBuilder names = new StringBuilder();
            for (People person : taggedPeople) {
                if (names.length() > 0) names.append(", ");
                names.append(person.getName());
            }
            tagText.setText(names);
        } else if (requestCode == 10000) {
            // The camera result carries no data. The photo is read from this fixed file in the
            // app's external pictures folder.
            File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_image.jpg");
            Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity, "com.zalvaNo.main.app.provider", photo) : Uri.fromFile(photo);
            // start(activity, this) sends the crop result back to this fragment's onActivityResult
            // under the cropper's code 203.
            CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).start(activity, this);
        } else if (requestCode == 20000 && data != null) {
            CropImage.activity(data.getData()).setGuidelines(CropImageView.Guidelines.ON).start(activity, this);
        } else if (requestCode == 203 && !TextUtils.isEmpty(cameraRequestType)) {
            try {
                // The cropped image is decoded fully into memory and kept on the MediaFile for the
                // upload.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), CropImage.getActivityResult(data).getUri());
                MediaFile mediaFile = new MediaFile();
                mediaFile.setFile_type("image");
                // The name is built from the current time in milliseconds, so images added in
                // quick succession still get different names.
                mediaFile.setFile_name("image_" + System.currentTimeMillis());
                mediaFile.setImage(bitmap);
                mediaFiles.add(mediaFile);
                mediaAdapter.notifyItemInserted(mediaFiles.size() - 1);
            } catch (Exception e) {
                // Any failure, from decoding or from a missing crop result, gives the same toast
                // and adds nothing.
                Toast.makeText(activity, R.string.profile_image_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
