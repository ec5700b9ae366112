/*
 * Shows the screen that follows a new post: the coins it earned, the post text saved in
 * AppPreferences, the user's name and picture, and a prompt picked by post type. onCreate copies
 * the arguments into fields, onViewCreated binds and fills the views and makes the fragment itself
 * the click listener, and onClick dispatches by view id to close the screen, share the post or
 * hide the thanks card. Sharing asks Firebase Dynamic Links for a short link to the post
 * asynchronously and, on success, hands plain and HTML messages to AppUtils2.shareContent; on
 * failure it shows a toast.
 */
package app.registration;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.zalvaNo.main.app.Model.Course_subject_master;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class PostCongratsFragment extends BaseFragment implements View.OnClickListener {

    public Button laterButton;
    public Button shareButton;
    public TextView okView;
    public TextView earnedCoinsView;
    public PostResponse post;
    public CardView thanksCard;
    public String selectedSubCatIds;
    public StreamResponse stream;
    public ImageView profileImage;
    public TextView postText;
    public TextView nameView;
    public TextView timeView;
    public Course_subject_master subject;
    /**
     * Chooses the prompt text in onViewCreated; it is 0 when the argument is absent.
     */
    public int postType;
    /**
     * Captured in onCreate and used to close the screen and to scope the share request.
     */
    public Activity hostActivity;
    public TextView askQueryView;
    public CardView secondaryCard;

    /**
     * Packs stream, subject, post type and post, which onCreate reads back under the same keys.
     */
    public static PostCongratsFragment newInstance(StreamResponse streamResponse, Course_subject_master course_subject_master,int new_post, PostResponse postResponse){
        Bundle args = new Bundle();
        PostCongratsFragment fragment = new PostCongratsFragment();
        args.putSerializable("stream",streamResponse);
        args.putSerializable("subject",course_subject_master);
        args.putInt("new_post_type",new_post);
        args.putSerializable("post",postResponse);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only "frag_type" is set. onCreate leaves post null, so onViewCreated skips the coins text,
     * unless post is assigned some other way.
     */
    public static PostCongratsFragment newInstanceByType(String label){
        Bundle args = new Bundle();
        PostCongratsFragment fragment = new PostCongratsFragment();
        args.putSerializable("frag_type",label);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        // Each branch matches a view registered in onViewCreated; other ids do nothing.
        switch (v.getId())
        {
            case R.id.laterBtn:
                AppUtils2.closeScreen(hostActivity);
                break;
            case R.id.shareBtn:
                // Sharing needs the post, whose id goes into the link and whose owner name goes
                // into the message.
                if (post != null)
                    shareDynamicLink(post.getId(), hostActivity);
                break;
            case R.id.okTV:
                // Only hides the card; the screen stays open.
                thanksCard.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        if (getArguments()!= null){
            stream = (StreamResponse) getArguments().getSerializable("stream");
            subject = (Course_subject_master) getArguments().getSerializable("subject");
            // getInt yields 0 for a missing key, which falls through to the default prompt.
            postType = getArguments().getInt("new_post_type");
            post = (PostResponse) getArguments().getSerializable("post");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, as the fragment manager adds the view
        // itself.
        return inflater.inflate(R.layout.fragment_congratulation_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        laterButton = view.findViewById(R.id.laterBtn);
        shareButton = view.findViewById(R.id.shareBtn);
        okView = view.findViewById(R.id.okTV);
        earnedCoinsView = view.findViewById(R.id.earnedCoinsValue);
        thanksCard = view.findViewById(R.id.thanksCV);
        profileImage = view.findViewById(R.id.profilepicIVText);
        postText = view.findViewById(R.id.postTV);
        nameView = view.findViewById(R.id.nameTV);
        timeView = view.findViewById(R.id.timeTV);
        askQueryView = view.findViewById(R.id.askQueryTV);

        // Skipped when post is null. The %s formats whatever getCoins_for_post returns, including
        // "null".
        if (this.post != null)
            earnedCoinsView.setText(String.format("You Earned %s Coins!",this.post.getCoins_for_post()));


        // Shows whatever string the preferences hold under "text".
        this.postText.setText(AppPreferences.getInstance().getString("text"));
        this.nameView.setText(AppPreferences.getInstance().getUser().getName());
        // Loads the profile picture asynchronously; the error is not inspected, and any null
        // bitmap falls back to the default picture.
        Ion
                .with(profileImage.getContext())
                .load(AppPreferences.getInstance().getUser().getProfile_picture()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
            @Override
            public void onCompleted(Exception e, Bitmap result) {
                if (result != null)
                    profileImage.setImageBitmap(result);
                else
                    profileImage.setImageResource(R.mipmap.default_pic);
            }
        });

        // For example postType 3 shows the share-experience prompt, while 0 or 2 both reach
        // default and show the ask-a-query prompt.
        switch (postType){
            case 1: askQueryView.setText(getString(R.string.create_mcq)); break;
            case 3: askQueryView.setText(getString(R.string.shareexperience)); break;
            case 5: askQueryView.setText(getString(R.string.shareinfo)); break;
            default:askQueryView.setText(getString(R.string.askaqueryfriends)); break;
        }

        okView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }


    /**
     * Builds a long link carrying postId as a query value, without encoding, and requests its
     * short form; the listener is registered with the activity, so the Tasks API drops it when
     * that activity stops, and the result arrives later on it.
     */
    public void shareDynamicLink(String postId , final Activity activity)
    {
        String linkText="http://www.studyhub.example/?postId=" + postId;
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(linkText))
                .setDomainUriPrefix("https://studyhubshare.example")
                // Open links with this app on Android
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildShortDynamicLink()
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            // Reads the owner name from the post field rather than a parameter, so
                            // it relies on the null check in onClick; the same short link goes
                            // into both the HTML and the plain message.
                            String htmlLink = String.format("<p>Let's refer the post by %s on StudyHub App.<a href=\"%s\">Click Here</a>!</p>", post.getPost_owner_info().getName(), shortLink.toString());
                            String msg = "Let's refer the post by "+ post.getPost_owner_info().getName()+ " on StudyHub App. Click on Link : " + shortLink.toString();
                            AppUtils2.shareContent(activity,"StudyHub Post Reference",msg,htmlLink);
                        } else {
                            // Any unsuccessful task lands here; the user must tap share again to
                            // retry.
                            Toast.makeText(activity, "Link could not be generated please try again!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
