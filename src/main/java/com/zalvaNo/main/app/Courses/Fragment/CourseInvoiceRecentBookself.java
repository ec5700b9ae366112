/*
 * Shows the title and payable amount of a bookshelf course and, on proceed, takes one of two
 * server paths. A zero amount enrolls the user through the free-course call and restarts
 * CourseActivity on My Courses. Any other amount first registers a transaction, saves its
 * pre-transaction id, then opens the Razorpay checkout. The course travels in the fragment
 * arguments, payableAmount is fixed in onViewCreated and read by every later step, and the static
 * paymentMode and bookselfStatus fields are shared with the host activity. retryApiCall re-runs
 * either request.
 */
package com.zalvaNo.main.app.Courses.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;

import app.common.CommonUtils;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Invoice for a bookshelf course (a Courselist from CourseAdapter2). Paid courses start the
 * transaction and open the checkout with paymentMode "ONPayBook", so that CourseActivity's
 * onPaymentSuccess completes the payment against the course list; free ones are enrolled at once.
 */
public class CourseInvoiceRecentBookself extends BaseFragment implements View.OnClickListener {

    /** "successForBookself" once CourseActivity has completed a bookshelf payment. */
    public static String bookselfStatus = "";
    /** "ONPayBook" while the checkout opened here is pending. */
    public static String paymentMode = "";

    public Courselist courseList;
    /**
     * Set once in onViewCreated; the proceed choice, both requests and the checkout amount all
     * read this string, so it must hold a plain decimal number.
     */
    public String payableAmount = "";
    public TextView courseNameText, grandTotalText;
    public Button proceedButton;

    /**
     * The only way the fragment gets its course: onCreate reads the same "courseList" key back,
     * and a fragment made without these arguments fails there because getArguments returns null.
     */
    public static CourseInvoiceRecentBookself newInstanceForCourse(Courselist courseList) {
        CourseInvoiceRecentBookself fragment = new CourseInvoiceRecentBookself();
        Bundle args = new Bundle();
        args.putSerializable("courseList", courseList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseList = (Courselist) getArguments().getSerializable("courseList");
        // Fills the inherited activity field that the network callbacks, toasts and checkout all
        // use.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_invoice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host must be a CourseActivity, since its toolbar is reached through a cast; any
        // other host fails here with a ClassCastException.
        super.onViewCreated(view, savedInstanceState);
        // The invoice layout has its own toolbar and back button.
        ((CourseActivity) activity).mainToolbar.setVisibility(View.GONE);
        courseNameText = view.findViewById(R.id.coursenameTV);
        grandTotalText = view.findViewById(R.id.txtGrandTotalValue);
        proceedButton = view.findViewById(R.id.btn_proceed);
        view.findViewById(R.id.ibt_toolbar_back).setOnClickListener(this);
        proceedButton.setOnClickListener(this);

        courseNameText.setText(courseList.getTitle());
        // As on the course invoice, a selling price of "0" means the MRP is charged.
        payableAmount = courseList.getCourse_sp().equalsIgnoreCase("0") ? courseList.getMrp() : courseList.getCourse_sp();
        // With course_sp "0" and mrp "499", payableAmount becomes "499" and the total shows the
        // rupee string followed by 499.
        grandTotalText.setText(String.format("%s %s", getString(R.string.rs), payableAmount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_toolbar_back:
                activity.onBackPressed();
                break;
            case R.id.btn_proceed:
                // Only the exact strings "0" and "0.0" take the free path, as when both the
                // selling price and the MRP are "0".
                if (payableAmount.equals("0") || payableAmount.equalsIgnoreCase("0.0")) {
                    makeFreeCourseTransaction();
                } else {
                    initiatePayment();
                }
                break;
        }
    }

    private void initiatePayment() {
        // Without a network the user only sees a toast and nothing is sent.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_INITIALIZE_COURSE_PAYMENT(
                    CommonUtils.getUserId(), courseList.getId(), "0", "1", "0", payableAmount, "1");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    // A missing body ends the call with only the progress dialog closed; a
                    // JSONException is printed and likewise shows nothing to the user.
                    if (response.body() != null) {
                        try {
                            JSONObject jsObject = new JSONObject(response.body().toString());
                            if (jsObject.optString("status").equals("true")) {
                                // The pre-transaction id is stored before the checkout opens, so
                                // it is already in preferences whenever the payment result comes
                                // back.
                                AppPreferences.getInstance().putString("pre_transaction_id", jsObject.getJSONObject("data").optString("pre_transaction_id"));
                                openCheckout();
                            } else {
                                Toast.makeText(activity, jsObject.getString("message"), Toast.LENGTH_SHORT).show();
                                // The server message is shown and its auth_code is handed to the
                                // session handler, which can react to an ended session.
                                SessionUtils.handleSessionCode(activity, jsObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    // Network errors go to the shared failure handler; retryApiCall below can
                    // re-run this request by its URL.
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void makeFreeCourseTransaction() {
        // Same network guard and response handling as initiatePayment, but success ends in
        // enrollment rather than a checkout.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_MAKE_FREE_COURSE_TRANSACTION(CommonUtils.getUserId(), courseList.getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    if (response.body() != null) {
                        try {
                            JSONObject jsObject = new JSONObject(response.body().toString());
                            if (jsObject.optString("status").equals("true")) {
                                // The status field and all three preference flags are set before
                                // the new CourseActivity starts.
                                bookselfStatus = "successForBookself";
                                AppPreferences.getInstance().putBoolean("IS_PAYMENT_DONE_BOOKSELF", true);
                                AppPreferences.getInstance().putString("SUCCESS_FOR_BOOKSELF", "done");
                                // A fresh CourseActivity opened on "My Courses" takes over, and
                                // finish() closes the current one.
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("frag_type", "My Courses");
                                AppPreferences.getInstance().putBoolean("is_payment_done", true);
                                startActivity(intent);
                                activity.finish();
                            } else {
                                Toast.makeText(activity, jsObject.getString("message"), Toast.LENGTH_SHORT).show();
                                SessionUtils.handleSessionCode(activity, jsObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void openCheckout() {
        // A null user or a non-numeric payableAmount throws inside the try below and is reported
        // by the error toast rather than opening the checkout.
        User user = AppPreferences.getInstance().getUser();
        Checkout checkout = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", user.getName());
            options.put("description", courseList.getTitle());
            options.put("currency", "INR");
            // Razorpay takes amounts in paise: "499" becomes 49900 and "499.5" becomes 49950,
            // rounded to the nearest whole paisa.
            options.put("amount", String.valueOf(Math.round(Double.parseDouble(payableAmount) * 100)));
            JSONObject preFill = new JSONObject();
            preFill.put("email", user.getEmail());
            preFill.put("contact", user.getMobile());
            options.put("prefill", preFill);
            // The checkout answers the activity, which tells this purchase apart by the mode.
            paymentMode = "ONPayBook";
            checkout.open(activity, options);
        } catch (Exception e) {
            // Clearing the mode on any error keeps a later checkout result from being treated as
            // this bookshelf purchase.
            paymentMode = "";
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-issues the request that failed at the given URL.
     */
    public void retryApiCall(String url) {
        // Any other URL falls through and nothing is retried.
        switch (url) {
            case "https://api.example/index.php/api/payment/initialize_transaction":
                initiatePayment();
                break;
            case "https://api.example/index.php/api/courses/Course/free_course_transaction":
                makeFreeCourseTransaction();
                break;
        }
    }
}
