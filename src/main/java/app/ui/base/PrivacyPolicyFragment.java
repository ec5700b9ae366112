package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows the privacy policy page whose address CourseActivity passes in ("privacy_policy").
 */
public class PrivacyPolicyFragment extends Fragment {

    /**
     * The address goes into the arguments so it survives the system recreating the fragment.
     */
    public static PrivacyPolicyFragment newInstance(String url) {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // Links inside the page open in the same view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // No WebView settings are changed, so JavaScript stays off as by default.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
