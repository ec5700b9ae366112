/*
 * Shows a list of study files in a vertical RecyclerView and, once a permission request comes back
 * granted, opens a PDF held in an app cache. The file list travels in the argument bundle from
 * newInstance, is read in onCreateView and handed to StudyFileAdapter in onViewCreated, so the
 * attach, create-view and view-created order must hold. The host must be a StudyActivtiy, because
 * the toolbar, the permission list and the PDF opener are all reached by casting the attached
 * context. Permission results drive a flow that asks once more and then shows a dialog, counted by
 * deniedCount.
 */
package app.study.detail;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.Model.PostFile;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Study.Activity.StudyActivtiy;

import app.adapter2.StudyFileAdapter;
import app.ui.util.AppUtils2;
import app.ui.util.PermissionUtils;

import java.util.ArrayList;

public class StudyPdfFragment extends Fragment {
	public Context context;
	public RecyclerView pdfRecyclerView;
	public ArrayList<Curriculam.File_meta> files = new ArrayList<>();
	public ArrayList<PermissionUtils.PermissionType> pdfItems;
	public StudyFileAdapter pdfAdapter;
	/**
	 * Only results carrying this code are handled here; results with any other code go to the
	 * superclass.
	 */
	public final int PERMISSION_REQUEST_CODE = 123;
	public int unusedCounter;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Counts permission callbacks that contained at least one denial. It is not reset when
	 * permissions are later granted, so it counts for the life of this fragment instance.
	 */
	public int deniedCount = 0;

	private void loadArguments() {
		// Arguments must come from newInstance, because getArguments() is dereferenced directly.
		// The "Question Set" key must match the one written there, and the unchecked cast assumes
		// the stored value is a list of File_meta.
		files = (ArrayList<Curriculam.File_meta>) getArguments().getSerializable("Question Set");
	}

	private void bindViews(View view) {
		pdfRecyclerView = view.findViewById(R.id.frag_studyRV);
		swipeRefreshLayout = view.findViewById(R.id.frag_studySRL);
		swipeRefreshLayout.setRefreshing(false);

	}

	public static StudyPdfFragment newInstance(ArrayList<Curriculam.File_meta> questions) {


		Bundle bundle = new Bundle();
		bundle.putSerializable("Question Set", questions);

		StudyPdfFragment imageFragment = new StudyPdfFragment();
		imageFragment.setArguments(bundle);
		return imageFragment;

	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		this.context = context;

	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ibt_fragment_study1, null);
		loadArguments();
		bindViews(view);
		return view;
	}

	// Opens the PDF stored under "pdf", then removes it from the cache.
	public void openPendingPdf(){
		// A missing entry makes this method do nothing, so calling it with no PDF pending has no
		// effect.
		if(AppUtils2.getCache(context).get("pdf")!=null) {
			PostFile postFile = (PostFile) AppUtils2.getCache((StudyActivtiy) context).get("pdf");
			AppUtils2.openPdf((StudyActivtiy) context, postFile);
			AppUtils2.getCache(context).remove("pdf");
		}
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_CODE) {
			boolean hasDenied = false;
			// The loop stops at the first denied entry, so one callback raises deniedCount by at
			// most one. An empty grantResults array leaves hasDenied false and falls through to
			// opening the pending PDF.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					deniedCount = deniedCount+1;
					hasDenied = true;
					break;
				}
			}
			if (hasDenied) {
				// Ask again once; after the second denial show the dialog instead.
				if(deniedCount>=2){
					AppUtils2.showPermissionDeniedDialog((StudyActivtiy) context);
				}else {
					PermissionUtils.checkAndRequestPermissions((StudyActivtiy) context, ((StudyActivtiy) context).subjectList, PERMISSION_REQUEST_CODE);
				}
			} else {
				// Every requested permission was granted, so the PDF cached before the request can
				// now be opened.
				openPendingPdf();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((StudyActivtiy) context).toolbar.setBackgroundColor(getResources().getColor(R.color.white));

		((StudyActivtiy) context).toolbar.setTitle("PDFs");
		((StudyActivtiy) context).toolbar.setVisibility(View.VISIBLE);
		AppUtils2.applyStatusBarStyle(getActivity());


		// The adapter is built here, after onCreateView has already read files from the arguments.
		pdfRecyclerView.setLayoutManager (new LinearLayoutManager(context));
		pdfAdapter = new StudyFileAdapter(context, files);

		pdfRecyclerView.setAdapter(pdfAdapter);

	}

}
