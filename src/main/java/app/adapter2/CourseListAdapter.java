/*
 * Lists Courselist entries with a title, an enrolled count and a Glide-loaded cover. A tap stores
 * the course id in AppPreferences and opens CourseActivity for that course. The class also serves
 * as an ApiRequest.ApiCallback for one video-link request: createRequest builds an Ion call that
 * posts video_url, and onSuccess turns the returned link into a signed URL from the video field's
 * token and plays it through AppUtils2. Both callback methods switch on methodName, which here is
 * the endpoint URL itself.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.AppConstants;
import app.course.holder.cookies.CloudFrontCookies;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.UrlSigner;
import app.network.endpoints.ApiRequest;
import app.common.CommonUtils;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseViewHolder> implements ApiRequest.ApiCallback {

    public Activity activity;
    public ArrayList<Courselist> courses;
    public ArrayList<StreamResponse> streams;
    public ArrayList<?> items;
    public ArrayList<Video> videos;
    private String video_url = "";
    private Video video;



    /**
     * The activity is the Glide and Ion context and is also the one that starts CourseActivity and
     * plays video.
     */
    public CourseListAdapter(Activity activity, ArrayList<Courselist> courses) {
        this.activity=activity;
        this.courses=courses;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        // bind gets both the element, which it displays, and the index, which its click handler
        // uses to read the list again.
        holder.bind(courses.get(position),position);

    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_item_live_video_layout, parent, false));
    }




    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Returns null for any methodName other than the one endpoint handled here; for that endpoint
     * the builder carries video_url as the "name" form parameter, read when createRequest is
     * called.
     */
    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String methodName) {
        com.koushikdutta.ion.builder.Builders.Any.B mBuilder = null;
        switch (methodName) {
            case "https://application.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                mBuilder = (com.koushikdutta.ion.builder.Builders.Any.B) Ion.with(activity)
                        .load("https://application.example/index.php/api/fanwall/fan_wall/on_request_create_video_link").setBodyParameter("name", video_url);
                break;
        }
        return mBuilder;
    }

    @Override
    public void onSuccess(JSONObject response, String successMessage, String methodName) throws JSONException {
        com.google.gson.Gson parser = new com.google.gson.Gson();
        switch (methodName) {
            case "https://application.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                try {
                    String className = activity.getLocalClassName();
                    String responseStr= response.toString();
                    // optString returns "" when status is missing, so a missing status takes the
                    // else branch just like a false one.
                    if (response.optString("status").equals("true")) {
                        // data is looked up again for each field; if it is absent, optJSONObject
                        // returns null and the resulting exception is caught below, so nothing
                        // plays.
                        String stream_url=response.optJSONObject("data").optString("link");

                        String key_pair_id=response.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                        String signature=response.optJSONObject("data").optString("CloudFront-Signature");
                        String expires=response.optJSONObject("data").optString("CloudFront-Expires");
                        CloudFrontCookies cloudFrontCookies=new CloudFrontCookies();
                        cloudFrontCookies.setKeyPairId(key_pair_id);
                        cloudFrontCookies.setSignature(signature);
                        cloudFrontCookies.setExpires(expires);
                        // the link is signed with values derived from the video token
                        String policy=UrlSigner.getPolicy(video.getToken());
                        String signature_=UrlSigner.getSignature(video.getToken());
                        // signUrl combines the stream link with the policy and signature derived
                        // from the token, and this signed URL, not the raw link, is what gets
                        // played with "stream" as the last argument.
                        String signedUrl=UrlSigner.signUrl(stream_url,policy,signature_);

                        AppUtils2.playVideo(activity,signedUrl,video,"stream");



                    }
                    else {
                        // getString throws JSONException when message is missing; the catch below
                        // absorbs it, so onError is then not reached.
                        String message = response.getString("message");
                        onError(message, methodName, "");
                    }

                } catch (Exception e) {
                    // Errors from parsing, signing or playback are only printed, and the method
                    // does not rethrow them.
                    e.printStackTrace();
                }
                break;

        }

    }

    @Override
    public void onError(String errorMessage, String methodName, String loginType) {

    }

    public class CourseViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout courseLayout;
        public TextView   unusedTextView;
        public TextView titleView,enrolledView;
        public ImageView coverImage;

        public CourseViewHolder(View itemView) {
            super(itemView);

            titleView=itemView.findViewById(R.id.tv_title);
            coverImage=itemView.findViewById(R.id.imageView);
            courseLayout=itemView.findViewById(R.id.rl_course);
            enrolledView=itemView.findViewById(R.id.tv_enrolled);

        }

        public void bind(Courselist courselist, final int position){
            titleView.setText(courselist.getTitle());
            if(courselist.getLearner()!=null) {
                // Counts of 1000 and above are shown in thousands with two decimals: "1530" gives
                // 1.53 and shows "1.53k Enrolled", while "999" shows "999 Enrolled". The value
                // must be a plain integer string for Long.parseLong to accept it.
                if (Long.parseLong(courselist.getLearner()) >= 1000) {
                    float l = Float.parseFloat(courselist.getLearner());
                    float i = l / 1000;
                    // String.format uses the default locale, so the decimal separator follows the
                    // device setting.
                    enrolledView.setText(String.format("%.2f", i) + "k Enrolled");
                } else
                    enrolledView.setText(courselist.getLearner() + " Enrolled");

            }


            com.bumptech.glide.Glide.with(activity).load(courselist.getCover_image())
                    .apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder).error(R.mipmap.landscape_placeholder))
                    .into(coverImage);
            courseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The id is stored before the double-tap check, so even a tap that is ignored
                    // below still updates the preference.
                    AppPreferences.getInstance().putString("id", courses.get(position).getId());


                    // ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000){
                        return;
                    }
                    // Only taps that pass record the time. With taps at 5000 ms and 5600 ms the
                    // second is dropped, and a third at 6100 ms opens the screen because it is
                    // measured from 5000. The field lives in AppConstants, so any other code using
                    // it shares the same window.
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                    Intent intent=new Intent(activity, CourseActivity.class);
                    // These extras ask CourseActivity for the single study view of this course,
                    // with position being the index captured at bind time.
                    intent.putExtra("title",courses.get(position).getTitle());
                    intent.putExtra("content_type","course");
                    intent.putExtra("frag_type","single_study");
                    intent.putExtra("course_id",courses.get(position).getId());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
