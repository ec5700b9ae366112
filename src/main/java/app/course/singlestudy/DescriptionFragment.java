/*
 * Shows a study item's description as HTML inside a WebView. The host activity is captured in
 * onCreate. onViewCreated binds the header, WebView and image views, reads the SinglestudyModel
 * from the "study_data" argument, wraps its basic description in paragraph tags and passes the
 * markup to loadHtml. loadHtml reads both the activity and webView fields, so it can run only
 * after both lifecycle steps have set them.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.R;

import app.common.CommonUtils;

public class DescriptionFragment extends Fragment {

    public Activity activity;
    public SinglestudyModel studyModel;
    public RecyclerView recyclerView;
    public ImageView adImage;
    public TextView headerView;
    public WebView webView;

    public DescriptionFragment() {
        //Empty constructor
    }

    /**
     * The bundle starts empty, and onViewCreated looks for "study_data" in it, so the model has to
     * be added under that key before the view is created.
     */
    public static DescriptionFragment newInstance() {

        Bundle args = new Bundle();

        DescriptionFragment fragment = new DescriptionFragment();

        fragment.setArguments(args);
        return fragment;
    }

    public void loadHtml(String html) {

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setPluginState(WebSettings.PluginState.ON);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of passing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished( WebView view, String url) {

            }
        });
        // Passing the HTML as Base64 with the "base64" encoding means characters such as '#' or
        // '%' in the description need no URL escaping. For example, "<p>Hi</p>" travels as its
        // Base64 text and the WebView decodes it back.
        String encodedHtml = Base64.encodeToString(html.getBytes(), Base64.DEFAULT);
        webView.loadData(encodedHtml, "text/html; charset=UTF-8", "base64");
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that loadHtml can reach the window flags later.
        activity = getActivity();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_detail_pager_parent, container, false);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headerView = view.findViewById(R.id.header);
        webView = view.findViewById(R.id.webView);
        adImage = view.findViewById(R.id.advertisement);

        if (getArguments() != null && getArguments().containsKey("study_data"))
            studyModel = (SinglestudyModel) getArguments().getSerializable("study_data");

        // With a description of "Hi", the page source becomes "<p>Hi</p>".
        final StringBuilder paragraphHTML= CommonUtils.newBuilder("<p>").append(studyModel.getBasic().getDescription()).append("</p>");
        loadHtml(paragraphHTML.toString());

    }
}
