/*
 * Shows one notification whose title, body HTML, link, timestamp, type and optional preview image
 * arrive as Intent extras. onCreate reads the extras and binds the views. It then formats the
 * timestamp and uses "noti_type" to decide whether the link is shown as an image, as a YouTube
 * link with an optional thumbnail, or as plain link text. Any non-empty body is rendered in the
 * WebView by loadHtmlContent. The "timing", "noti_type", "url" and "text" extras are compared
 * directly, so they must be present.
 */
package com.zalvaNo.main.app.Common;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

import com.bumptech.glide.Glide;

import app.ui.util.AppUtils;
import app.common.CommonUtils;

import java.text.SimpleDateFormat;

public class NotificationDescription extends AppCompatActivity {
    /**
     * Only youtubeImageUrl gets the "" initializer; the other strings stay null until the extras
     * are read.
     */
    public String title,text,link,timestamp,notificationType,youtubeImageUrl = "";
    public TextView description,titleTextView,titleView,timing,url,youtubeUrl;
    public WebView webView;
    public ImageView backButton,youtubeImage;
    public RoundedImageView image;
    public RelativeLayout imageLayout,youtubeImageLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_description);
        AppUtils.doNothing(this);
        if(getIntent()!=null){
            text = getIntent().getStringExtra("text");
            title  = getIntent().getStringExtra("title");
            link = getIntent().getStringExtra("url");
            timestamp = getIntent().getStringExtra("timing");
            notificationType = getIntent().getStringExtra("noti_type");
            // The empty-string default is replaced only when the extra exists, so the thumbnail
            // check further down can rely on comparing against "".
            if(getIntent().getStringExtra("youtube_image") != null){
                youtubeImageUrl = getIntent().getStringExtra("youtube_image");
            }
        }

        description = (TextView) findViewById(R.id.description);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        titleView = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webView);
        image = (RoundedImageView) findViewById(R.id.imageView);
        imageLayout = (RelativeLayout) findViewById(R.id.rl_image);
        timing = (TextView)findViewById(R.id.tv_timming);
        backButton = (ImageView) findViewById(R.id.ibt_toolbar_back);
        youtubeImageLayout = (RelativeLayout)findViewById(R.id.rl_image_youtube);
        youtubeImage = (ImageView)findViewById(R.id.imageView_yputube);
        youtubeUrl = (TextView)findViewById(R.id.url_youtube);
        url = (TextView)findViewById(R.id.url);
        // An empty timestamp hides the timing row; any other value must be numeric, or parseLong
        // throws.
        if(!timestamp.equalsIgnoreCase("")){
            timing.setVisibility(View.VISIBLE);
            Long servertime = Long.parseLong(timestamp);
            Long finalTime = servertime*1000L;
            // Values of ten digits or fewer are treated as seconds and scaled, so "86400" becomes
            // 86400000 ms; longer values are taken as milliseconds already.
            if(timestamp.length() <= 10){
                // The pattern prints day, short month and year, then a pipe, then 12-hour time
                // with an AM/PM marker, using the default locale and time zone.
                timing.setText(formatDate(finalTime,"dd MMM,yyyy|hh:mm a").toString());
            } else {
                timing.setText(formatDate(Long.parseLong(timestamp),"dd MMM,yyyy|hh:mm a").toString());
            }
        } else {
            timing.setVisibility(View.GONE);
        }
        url.setText(link);
        titleView.setText(title);
        // For the "image" type (any letter case), the link is loaded by Glide as a picture, with
        // the landscape placeholder shown while loading and on error, and the link text is hidden.
        if(notificationType.equalsIgnoreCase("image")){
            youtubeUrl.setVisibility(View.GONE);
            youtubeImageLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            url.setVisibility(View.GONE);
            Glide.with(NotificationDescription.this).load((link)).apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder).error(R.mipmap.landscape_placeholder)).into(image);
        } else {
            // For "youtube_link" the link appears as text, and the thumbnail section opens only
            // when a youtube_image address was supplied.
            if(notificationType.equalsIgnoreCase("youtube_link")){
                youtubeUrl.setVisibility(View.VISIBLE);
                youtubeImageLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                url.setVisibility(View.GONE);
                youtubeUrl.setText(link);
                if (youtubeImageUrl != null && !youtubeImageUrl.equalsIgnoreCase("")){
                    youtubeImageLayout.setVisibility(View.VISIBLE);
                    Glide.with(NotificationDescription.this).load((youtubeImageUrl)).apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder).error(R.mipmap.landscape_placeholder)).into(youtubeImage);
                }
                // An empty link hides the YouTube text again, overriding the VISIBLE set just
                // above.
                if(link.equalsIgnoreCase("")){
                    youtubeUrl.setVisibility(View.GONE);
                } else {
                    youtubeUrl.setVisibility(View.VISIBLE);
                }
            } else {
                // Every other type shows only the plain link text, and only when the link is
                // non-empty.
                youtubeUrl.setVisibility(View.GONE);
                youtubeImageLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                if(link.equalsIgnoreCase("")){
                    url.setVisibility(View.GONE);
                } else {
                    url.setVisibility(View.VISIBLE);
                }
            }
        }

        // With an empty body the WebView is never loaded and stays blank.
        if(!text.equalsIgnoreCase("")){
            loadHtmlContent(text);
        }
            backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }
    public void loadHtmlContent(String text){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so that scripts embedded in the notification HTML can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // Base64 encoding passes the HTML through loadData unchanged; unencoded data would have
        // characters such as '#' and '%' read as URL syntax. getBytes uses the platform default
        // charset, which is UTF-8 on Android and matches the declared charset.
        String encodedHtml = Base64.encodeToString(text.getBytes(),
                Base64.DEFAULT);
        webView.loadData(encodedHtml, "text/html; charset=UTF-8","base64");

    }
    /**
     * Expects milliseconds and builds a new SimpleDateFormat on each call, in the default locale
     * and time zone.
     */
    public static String formatDate(long timestamp, String dateFormat) {
        java.util.Date date = new java.util.Date(timestamp);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat(dateFormat);
        return sdf.format(date);
    }
}
