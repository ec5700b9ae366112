/*
 * Base fragment that gives subclasses a non-cancelable LoadingDialog, a toast helper and keyboard
 * hiding, all using the host activity captured in onCreate. The dialog is created in onCreate and
 * dismissed in onDestroy, so the helpers work only between those callbacks. showProgressDialog
 * does nothing while the dialog is null, and dismissProgressDialog also checks that it is showing.
 */
package app.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.course.holder.LoadingDialog;
import app.ui.util.AppUtils2;

public abstract class BaseFragment extends Fragment {
   public Activity activity;
   public String title;
   public ProgressBar progressBar;
   public LoadingDialog progressDialog;
   public void showToast(String progress_message, String toastType) {

     // Toasts always use the short duration and show only the message text.
     Toast.makeText(activity, progress_message, Toast.LENGTH_SHORT).show();

   }

  public void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
   }
  public void hideKeyboard() {
    AppUtils2.hideKeyboard(activity);
  }

  public void showProgressDialog() {
   if (progressDialog!=null){
    progressDialog.show();
   }
  }

  @Override
   public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The dialog is built from getActivity() directly, because the activity field is assigned only
    // at the end of this method.
    progressDialog = new LoadingDialog(getActivity());
    progressDialog.setCancelable(false);

    this.activity=getActivity();
   }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // progressDialog was created in onCreate, so here only its showing state needs checking before
    // dismissing.
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }


  }
}
