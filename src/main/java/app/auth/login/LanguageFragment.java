/*
 * Lets the user choose English or Hindi before signing in. Tapping a language box highlights it,
 * resets the other box, relabels the continue button, and writes both a numeric "language" value
 * and a locale code "app_lang" to AppPreferences straight away. The continue button goes on only
 * after a box has been tapped in this instance. It then applies the stored locale to the activity
 * and opens SignInActivity; otherwise it shows a snackbar prompt.
 */
package app.auth.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.Login.Activity.SignInActivity;
import com.zalvaNo.main.app.R;

import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

public class LanguageFragment extends Fragment implements View.OnClickListener {

    public TextView titleText, subtitleText;

    public RelativeLayout englishLayout, hindiLayout;
    public Button continueButton;

    public Activity activity;

    public String type = "";

    /**
     * Stays 0 until a box is tapped: English sets 2 and Hindi sets 1. The continue branch only
     * checks whether the value is 0.
     */
    public int selectedLanguage = 0;

    private void initViews(View v) {

        titleText    = v.findViewById(R.id.tv_1);
        subtitleText = v.findViewById(R.id.tv_2);

        englishLayout = v.findViewById(R.id.englishRL);
        hindiLayout   = v.findViewById(R.id.hindiRL);
        continueButton = v.findViewById(R.id.continue_btn);

        // The fragment handles all three clicks itself, and onClick dispatches them by view id.
        englishLayout.setOnClickListener(this);
        hindiLayout.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    /**
     * The public no-argument constructor lets the framework re-create the fragment from saved
     * state.
     */
    public LanguageFragment() {

    }

    public static LanguageFragment newInstance(int type) {
        LanguageFragment fragment = new LanguageFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, type keeps its "" default.
        if (getArguments() == null) return;

        type = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.ibt_fragment_choose_language, container, false);
        // Makes the status bar transparent each time the view is built.
        AppUtils2.setStatusBarColor(getActivity(), android.R.color.transparent);


        initViews(v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();

        // Logs a screen view under the name "category".
        AppUtils2.getAnalytics(activity).logScreen("category");
    }

    private void trackEvent(int i, String url) {
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.englishRL:

                // Gives the English box an orange border and sets the Hindi box to plain white, so
                // only one box looks selected.
                englishLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_orange));
                hindiLayout.setBackgroundColor(getResources().getColor(R.color.white));
                continueButton.setText("Continue With 'English'");

                selectedLanguage = 2;
                // Preferences are written on the tap, not on continue. A later tap on the other
                // box therefore overwrites both "language" and "app_lang".
                AppPreferences.getInstance().putInt("language", 1);
                AppPreferences.getInstance().putString("app_lang","en");

                break;

            case R.id.hindiRL:


                hindiLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_blue));
                englishLayout.setBackgroundColor(getResources().getColor(R.color.white));
                continueButton.setText("हिंदी के साथ जारी रखें");

                selectedLanguage = 1;
                // Hindi stores language 2 and locale "hi", mirroring English's 1 and "en".
                AppPreferences.getInstance().putInt("language", 2);
                AppPreferences.getInstance().putString("app_lang","hi");

                break;

            case R.id.continue_btn:



                if(selectedLanguage!=0)
                {
                    String lang = AppPreferences.getInstance().getString("app_lang", "");

                    lang = AppPreferences.getInstance().getString("app_lang", lang);
                    // The locale is applied before SignInActivity starts, so the next screen is
                    // created in the chosen language.
                    AppUtils2.setLocale(lang, activity);

                    Intent in = new Intent(activity,SignInActivity.class);
                    // SignInActivity receives "type" as "signin" and "social_type" as "2".
                    in.putExtra("type","signin");
                    in.putExtra("social_type","2");
                    startActivity(in);

                    AppUtils2.afterStartActivity(activity);
                }
                else
                {
                    // The snackbar is attached to the fragment's root view.
                    AppUtils2.showSnackbar(getView(),"Please choose a language");
                }


                break;
            default:
                break;
        }
    }

}
