/*
 * Shows each curriculum of a course as a numbered row with counts of its videos, concepts, quizzes
 * and PDFs, and opens matching content when a row is tapped. The holder's bind counts a
 * curriculum's file entries by type for display. Its click handler sorts the same entries into the
 * adapter's four type lists, then opens the quiz fragment, the PDF viewer or a video player, in
 * that priority. For type "0" videos the adapter is also the request callback: the click stores
 * videoLink, createRequest builds the request, and onSuccess signs the returned link and starts
 * playback.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.CustomViews.Vimeo.VimeoPlayer;
import com.zalvaNo.main.app.Feeds.Activity.YouTubeVideoPlayer;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Study.Activity.StudyActivtiy;
import com.zalvaNo.main.app.WebViewPDFActivity;

import app.course.holder.cookies.CloudFrontCookies;
import app.study.detail.StudyQuizFragment;
import app.ui.util.AppUtils2;
import app.ui.util.ColorPalette;
import app.ui.util.UrlSigner;
import app.network.endpoints.ApiRequest;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyAdapter extends RecyclerView.Adapter<StudyAdapter.StudyViewHolder> implements ApiRequest.ApiCallback {
    /**
     * Used for inflation, resources, toasts and intents, and cast to StudyActivtiy when a quiz
     * fragment is shown, so it must be that activity type.
     */
    public Activity activity;
    /**
     * Held by reference, so getItemCount and bind always read the caller's current list.
     */
    public ArrayList<Curriculam> curriculums;
    public Course course;
    /**
     * The four type lists are replaced on every row click and hold only that row's entries;
     * onSuccess reads videoFiles, so the callback sees whichever row was tapped last.
     */
    public ArrayList<Curriculam.File_meta> testFiles;
    public ArrayList<Curriculam.File_meta> pdfFiles;
    public ArrayList<Curriculam.File_meta> videoFiles;
    public ArrayList<Curriculam.File_meta> conceptFiles;
    /**
     * Link of the first video entry of the last tapped type "0" row, posted as the "name" body
     * parameter in createRequest.
     */
    public String videoLink;

    public StudyAdapter(Activity activity, ArrayList<Curriculam> curriculums, Course course) {
        this.activity = activity;
        this.curriculums = curriculums;
        this.course = course;
    }

    @Override
    public StudyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params of the row root apply.
        View view = LayoutInflater.from(activity).inflate(R.layout.study_single_item_for_study, parent, false);
        return new StudyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudyViewHolder holder, int position) {
        // The position is passed on so the row badge can show a 1-based number and pick its
        // colour.
        holder.bind(curriculums.get(position), position);
    }

    @Override
    public int getItemCount() {
        return curriculums.size();
    }

    @Override
    public void onError(String vollyError, String apiUrl, String vollyError_) {

    }

    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String apiUrl) {
        // Only the video-link endpoint is built here, as a request carrying videoLink; any other
        // URL gets null.
        switch (apiUrl) {
            case "https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                return (com.koushikdutta.ion.builder.Builders.Any.B) Ion.with(activity)
                        .load("https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link")
                        .setBodyParameter("name", videoLink);
        }
        return null;
    }

    @Override
    public void onSuccess(JSONObject response, String apiUrl, String vollyError) throws JSONException {
        new com.google.gson.Gson();
        switch (apiUrl) {
            case "https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                try {
                    // Success requires the "status" string to equal "true"; otherwise the server
                    // message is passed to onError.
                    if (response.optString("status").equals("true")) {
                        String url = response.optJSONObject("data").optString("link");
                        String pair_id = response.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                        String signature = response.optJSONObject("data").optString("CloudFront-Signature");
                        String expire = response.optJSONObject("data").optString("CloudFront-Expires");
                        // Holds the key pair id, signature and expiry from the response's "data"
                        // object.
                        CloudFrontCookies cookies = new CloudFrontCookies();
                        cookies.setKeyPairId(pair_id);
                        cookies.setSignature(signature);
                        cookies.setExpires(expire);

                        // sign the returned link with the key data carried in the video token
                        String resourceUrlOrPath = url;
                        // The key pair id and key used for signing come from the token of the
                        // first entry in videoFiles, that is, from the row tapped last, not from
                        // the response.
                        String keyPairId = UrlSigner.getKeyPairId(videoFiles.get(0).getToken());
                        String derPrivateKey = UrlSigner.getSignature(videoFiles.get(0).getToken());
                        String signedUrl = UrlSigner.getSignedUrl(resourceUrlOrPath, keyPairId, derPrivateKey);
                        // The signed URL is played in "stream" mode.
                        AppUtils2.playVideo(activity, signedUrl, "stream");
                    } else {
                        onError(response.getString("message"), apiUrl, "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    public class StudyViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView titleText, videosText, conceptsText, countText, quizText, questionsText;
        public LinearLayout row1Layout, row2Layout;
        public RelativeLayout itemLayout;

        /**
         * Views are looked up once per holder, so bind only sets values on recycled rows.
         */
        public StudyViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.study_item_logoIV);
            titleText = (TextView) itemView.findViewById(R.id.study_item_titleTV);
            row1Layout = (LinearLayout) itemView.findViewById(R.id.study_single_item_row1LL);
            row2Layout = (LinearLayout) itemView.findViewById(R.id.study_single_item_row2LL);
            videosText = (TextView) itemView.findViewById(R.id.row1_1TV);
            conceptsText = (TextView) itemView.findViewById(R.id.row1_2TV);
            countText = (TextView) itemView.findViewById(R.id.countTextTV);
            quizText = (TextView) itemView.findViewById(R.id.row2_1TV);
            questionsText = (TextView) itemView.findViewById(R.id.row2_2TV);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.study_single_itemLL);
        }

        public void bind(final Curriculam curriculum, int position) {
            titleText.setText(curriculum.getTitle());
            // The badge text is position + 1 on a colour from a five-entry cycle. For example,
            // position 0 shows "1" on colors[0], and position 7 shows "8" on colors[2].
            com.amulyakhare.textdrawable.TextDrawable drawable = com.amulyakhare.textdrawable.TextDrawable.builder().beginConfig().withBorder(4).textColor(activity.getResources().getColor(R.color.white)).endConfig()
                    .buildRound(String.valueOf(position + 1), ColorPalette.colors[position % 5]);
            logo.setImageDrawable(drawable);
            ArrayList<Curriculam.File_meta> fileMeta = curriculum.getFile_meta();

            // With a null or empty entry list, the four count views are left as they are.
            if (fileMeta != null && fileMeta.size() > 0) {
                int videoCount = 0, conceptCount = 0, pdfCount = 0, testCount = 0;
                // Type matching ignores case, and other types are not counted. For example,
                // entries typed video, VIDEO and pdf give "2 videos" and "1 questions".
                for (int j = 0; j < fileMeta.size(); j++) {
                    if (fileMeta.get(j).getFile().equalsIgnoreCase("video")) {
                        videoCount = videoCount + 1;
                    } else if (fileMeta.get(j).getFile().equalsIgnoreCase("concept")) {
                        conceptCount = conceptCount + 1;
                    } else if (fileMeta.get(j).getFile().equalsIgnoreCase("pdf")) {
                        pdfCount = pdfCount + 1;
                    } else if (fileMeta.get(j).getFile().equalsIgnoreCase("test")) {
                        testCount = testCount + 1;
                    }
                }

                if (videoCount > 0) {
                    videosText.setText(videoCount + " " + activity.getResources().getString(R.string.videos));
                    videosText.setVisibility(View.VISIBLE);
                } else {
                    videosText.setVisibility(View.GONE);
                }

                if (conceptCount > 0) {
                    conceptsText.setText(conceptCount + " " + activity.getResources().getString(R.string.concepts));
                    conceptsText.setVisibility(View.VISIBLE);
                } else {
                    conceptsText.setVisibility(View.GONE);
                }

                if (testCount > 0) {
                    quizText.setText(testCount + " " + activity.getResources().getString(R.string.quizes));
                    quizText.setVisibility(View.VISIBLE);
                } else {
                    quizText.setVisibility(View.GONE);
                }

                if (pdfCount > 0) {
                    // The PDF count is shown in questionsText with the "questions" label.
                    questionsText.setText(pdfCount + " " + activity.getResources().getString(R.string.questions));
                    questionsText.setVisibility(View.VISIBLE);
                } else {
                    questionsText.setVisibility(View.GONE);
                }

            }

            // A new listener is set on each bind so it captures this row's curriculum rather than
            // one the holder showed before.
            itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Fresh lists on every click keep entries of a previously tapped row from
                    // carrying over into this one.
                    testFiles = new ArrayList<Curriculam.File_meta>();
                    pdfFiles = new ArrayList<Curriculam.File_meta>();
                    videoFiles = new ArrayList<Curriculam.File_meta>();
                    conceptFiles = new ArrayList<Curriculam.File_meta>();
                    // A row with no entries does nothing on click, not even the no-data toast.
                    if (curriculum.getFile_meta() != null && curriculum.getFile_meta().size() > 0) {
                        ArrayList<Curriculam.File_meta> fileMeta = curriculum.getFile_meta();
                        for (int j = 0; j < fileMeta.size(); j++) {
                            if (fileMeta.get(j).getFile().equalsIgnoreCase("test")) {
                                testFiles.add(fileMeta.get(j));
                            } else if (fileMeta.get(j).getFile().equalsIgnoreCase("pdf")) {
                                pdfFiles.add(fileMeta.get(j));
                            } else if (fileMeta.get(j).getFile().equalsIgnoreCase("video")) {
                                videoFiles.add(fileMeta.get(j));
                            }else if (fileMeta.get(j).getFile().equalsIgnoreCase("concept")) {
                                conceptFiles.add(fileMeta.get(j));
                            }
                        }

                        // One destination is chosen by priority. Any test entry opens the quiz
                        // fragment with all test entries, added to the back stack as "study_quiz".
                        // Otherwise the first PDF opens, then the first video. For example, a row
                        // with one pdf and three videos opens the PDF.
                        if (testFiles.size() > 0) {
                            ((StudyActivtiy)activity).getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container_study, StudyQuizFragment.newInstance(testFiles)).addToBackStack("study_quiz").commit();
                        } else if (pdfFiles.size() > 0) {
                            // The PDF viewer opens only with a network connection, and gets the
                            // first PDF's title and link under the "title" and "image" extras.
                            if (AppUtils2.isNetworkAvailable(activity)) {
                                Intent intent = new Intent(activity, WebViewPDFActivity.class);
                                intent.putExtra("title", pdfFiles.get(0).getTitle());
                                intent.putExtra("image", pdfFiles.get(0).getLink());
                                activity.startActivity(intent);
                            }else{
                                Toast.makeText(activity, "Please Connect To Internet", Toast.LENGTH_SHORT).show();
                            }
                        } else if (videoFiles.size() > 0) {
                            // Type "0" videos are not started here. The link is stored and the
                            // request is sent, and playback begins later in onSuccess.
                            if(videoFiles.get(0).getVideo_type().equals("0")){
                                videoLink = videoFiles.get(0).getLink();
                                ApiRequest apiRequest = new ApiRequest(StudyAdapter.this,activity);
                                apiRequest.sendRequest("https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link","",true);
                            }
                            
                            // Type "1" is handed to the YouTube player with an id taken from the
                            // link, and types "2" and "3" go to the Vimeo player.
                            if (videoFiles.get(0).getVideo_type().equals("1")) {
                                Intent intent = new Intent(activity, YouTubeVideoPlayer.class);
                                intent.putExtra("youtube_id", AppUtils2.getYoutubeId(videoFiles.get(0).getLink()));
                                activity.startActivity(intent);
                            } else if (videoFiles.get(0).getVideo_type().equals("2") || videoFiles.get(0).getVideo_type().equals("3")) {
                                Intent intent = new Intent(activity, VimeoPlayer.class);
                                String videoId = videoFiles.get(0).getLink();
                                String[] separated = videoId.split("/");
                                videoId = separated[3];
                                intent.putExtra("vimeo_id", videoId);
                                activity.startActivity(intent);
                            }
                        } else if (conceptFiles.size() > 0) {
                            // concepts are not opened from this list
                        } else {
                            // Reached when a row has entries but none of them is typed test, pdf,
                            // video or concept.
                            Toast.makeText(activity, activity.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }
}
