/*
 * Hosts one login or onboarding screen, chosen from the intent extras, and receives Facebook and
 * Google sign-in callbacks. setupContent reads the extras into public fields and creates the
 * loading dialog and the Facebook helper. createInitialFragment then switches on fragType, adjusts
 * the toolbar and status bar, and builds the matching fragment from those fields. Facebook results
 * come back through onActivityResult into the helper's callback manager and reach onCompleted,
 * which hands the data to an IntroFragment when that is the default fragment.
 */
package com.zalvaNo.main.app.Login.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import com.zalvaNo.main.app.R;

import app.auth.login.AddressFragment;
import app.auth.login.ChangePasswordFragment;
import app.auth.login.CourseSelectionFragment;
import app.auth.login.ExamSubCategoryFragment;
import app.auth.login.ForgetPasswordFragment;
import app.auth.login.IntroFragment;
import app.auth.login.LanguageFragment;
import app.auth.login.MobileVerificationFragment;
import app.course.holder.FacebookLogin;
import app.course.holder.LoadingDialog;
import app.ui.base.BaseSearchActivity;
import app.ui.util.AppUtils;
import app.ui.util.GoogleSignInHelper;

import com.facebook.FacebookException;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class LoginCatActivity extends BaseSearchActivity implements FacebookLogin.LoginCallback,
     GoogleSignInHelper.SignInListener {

    /**
     * The empty default keeps the switch in createInitialFragment from failing on a null key when
     * the activity opens without extras. An intent that has extras but no "frag_type" also keeps
     * the empty default here.
     */
    public String fragType = "";
    /**
     * Passed to the intro and sub-category fragments. It stays "" without extras, but becomes null
     * when extras exist without a "sub_cat" key, because getString is called with no default.
     */
    public String subCat = "";
    public LoadingDialog progressDialog;
    public FacebookLogin presenter;
    /**
     * These stay null unless the matching extras are present; title is only used as the toolbar
     * title for the "sub_cat" screen.
     */
    public String otp, mobile,title;
    /**
     * Bundle.getInt returns 0 when "type" is missing, so every fragment built here receives 0 in
     * that case.
     */
    public int type;
    public boolean resetPass = false;

    @Override
    public void onCancel() {}

    @Override
    public void onProfileReady(JSONObject object) {
        // The Facebook profile object only has its string form built here and is not passed on;
        // only onCompleted forwards social data to a fragment.
        object.toString();
    }

    @Override
    public void onError(FacebookException error) {}

    @Override
    public boolean shouldHandleBack() {
        return true;
    }

    @Override
    public Fragment createInitialFragment() {
        // An empty or unrecognised fragType matches no case and falls through to return null. The
        // last four cases leave the toolbar visibility as it already is.
        switch (fragType) {
            case "intro":
                mainToolbar.setVisibility(View.GONE);
                setStatusBarColorFor("gray");
                return IntroFragment.newInstance(type, subCat);
            case "changelanguage":
                setStatusBarColorFor("red");
                 mainToolbar.setVisibility(View.GONE);
                return LanguageFragment.newInstance(type);
            case "sub_cat":
                mainToolbar.setVisibility(View.VISIBLE);
                setToolbarTitle(title);
                return ExamSubCategoryFragment.newInstance(type, subCat);
            case "course_selection":
                mainToolbar.setVisibility(View.GONE);
                return CourseSelectionFragment.newInstanceWithType(type);
            case "mobileverification":
                setToolbarTitle(getString(R.string.mobile_verification));
                return MobileVerificationFragment.newInstance(type);
            case "otpverification":
                setToolbarTitle(getString(R.string.otp_verification));
                // The "otpverification" key builds an AddressFragment, passing the OTP, mobile
                // number, type and reset flag read from the extras.
                return AddressFragment.newInstance(otp, mobile, type, resetPass);
            case "forgetpassword":
                setToolbarTitle(getString(R.string.change_password));
                return ForgetPasswordFragment.newInstance(resetPass);
            case "changepassword":
                setToolbarTitle(getString(R.string.change_password));
                return ChangePasswordFragment.newInstance(otp, resetPass);
        }
        return null;
    }

    @Override
    public void setupContent() {
        AppUtils.doNothing(this);
        // Sets a white status bar with the light-status-bar flag so that its icons draw dark
        // enough to be seen on white.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);
        // Created here because onActivityResult reads presenter.callbackManager, so a result
        // arriving before this line would hit a null presenter.
        presenter = new FacebookLogin(this, this, progressDialog);
        if (getIntent().getExtras() != null) {
            // Passing "" as the default keeps fragType non-null even when the extras lack
            // "frag_type".
            fragType = getIntent().getExtras().getString("frag_type", "");
            subCat = getIntent().getExtras().getString("sub_cat");
            otp = getIntent().getExtras().getString("otp");
            mobile = getIntent().getExtras().getString("mobile");
            type = getIntent().getExtras().getInt("type");
            title =getIntent().getExtras().getString("title");
            resetPass = getIntent().getExtras().getBoolean("reset_pass");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-applies the white light status bar after returning from another activity, then
        // forwards the result so the Facebook SDK can finish its login flow.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        presenter.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSignInFailed() {
        Toast.makeText(getApplicationContext(),"GOOGLE AUTH FAILED",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted(JSONObject obj, GraphResponse response) {
        // Facebook data is only used while the default fragment is an IntroFragment; any other
        // screen drops it. The literal "1" matches what SignInActivity passes from its own
        // Facebook callback, while its Google path passes "2".
        if (defaultFragment instanceof IntroFragment) {
            ((IntroFragment) defaultFragment).loginWithSocial(obj, "1");
        }
    }
}
