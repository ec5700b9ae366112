/*
 * Sends an HTTP request that the caller builds and reports the outcome through ApiCallback.
 * sendRequest checks connectivity, can show a loading dialog, and adds user, token, language and
 * version headers from stored preferences. When the request completes, it hides the dialog and
 * parses the body as JSON. The result goes to onSuccess, onError or a logout. The url and tag are
 * returned unchanged, so one callback can tell several requests apart.
 */
package app.network.endpoints;

import android.app.Activity;
import android.content.Context;

import com.zalvaNo.main.app.R;

import app.common.CommonUtils;
import app.course.holder.LoadingDialog;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.builder.Builders;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
    public Context context;
    public LoadingDialog progressDialog;
    public ApiCallback callback;
    public Activity activity;
    public String userId;

    /**
     * The caller supplies the builder through createRequest, so it picks the HTTP method and body;
     * this class only adds headers and handles the response.
     */
    public interface ApiCallback {
        void onSuccess(JSONObject jsonObject, String url, String tag) throws JSONException;

        void onError(String errorMessage, String url, String tag);

        Builders.Any.B createRequest(String url);
    }
    /**
     * One dialog is built here and reused by every sendRequest call, and the user cannot cancel
     * it.
     */
    public ApiRequest(ApiCallback callback,Context context){
        progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false);
        this.callback= callback;
        this.context=context;
    }
    private void releaseResources(){ }

    public void sendRequest(String url, String tag,boolean showProgress) {
        // Offline calls report the error right away, before any dialog is shown or request is
        // built.
        if(!AppUtils2.isNetworkAvailable(context)){
            callback.onError(context.getString(R.string.internet_error_message),url,tag);
            return;
        }
        if(showProgress)
            progressDialog.show();
        // When no user is stored, userId keeps its previous value, which is null on the first
        // call.
        if (AppPreferences.getInstance().getUser() != null)
            userId = CommonUtils.getUserId();
        Builders.Any.B request = callback.createRequest(url);
        request
                .setHeader("Userid",userId)
                .setHeader("device_tokken", AppPreferences.getInstance().getString("firebase_token_id"))
                .setHeader("Jwt", ((!CommonUtils.isPreferenceEmpty("jwt"))?AppPreferences.getInstance().getString("jwt"):""))
                .setHeader("Lang",String.valueOf(AppPreferences.getInstance().getInt("language")))
                .setHeader("Devicetype",String.valueOf(1))
                .setHeader("version",String.valueOf(AppPreferences.getInstance().getInt("version_code")))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // The dialog is dismissed only when this call showed it.
                        if(showProgress) {
                            progressDialog.dismiss();
                        }
                        try {
                         if(e == null) {
                             if(result != null && !result.isEmpty()) {
                                 JSONObject jObject = new JSONObject(result);
                                 // A response with status "false" and auth_code "100100" logs the
                                 // user out, and neither callback method is called.
                                 if (jObject.optString("status").equals("false") && jObject.optString("auth_code").equals("100100")) {
                                     logoutUser();
                                     return;
                                 }
                                 callback.onSuccess(jObject, url, tag);
                             } else {
                                 // A null or empty body is reported as a parsing error.
                                 callback.onError(context.getString(R.string.jsonparsing_error_message), url, tag);
                             }
                         } else {
                             callback.onError(context.getString(R.string.exception_api_error_message), url, tag);
                         }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            callback.onError(context.getString(R.string.jsonparsing_error_message), url, tag);
                        }
                    }
                });

    }

    public void logoutUser() {
        AppUtils2.logout(context);
    }
}
