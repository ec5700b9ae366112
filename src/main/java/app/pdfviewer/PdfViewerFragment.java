/*
 * Creates a fragment that carries a type string and a path string in its arguments, reads them
 * back in onCreate along with the host activity, and inflates the PDF viewer layout. getFileName
 * turns a Uri into a display name and depends on onCreate having run first, because it uses the
 * cached activity.
 */
package app.pdfviewer;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvaNo.main.app.R;

import java.util.ArrayList;

public class PdfViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    public Activity activity;

    private ViewPager viewPager;
    private ArrayList<Bitmap> itemData;


    public String fragType = "";
    public String filePath = "";
    public String fileName = "sample.pdf";

    public Integer pageIndex = 0;

    /**
     * The uri is stored under the same "path" key that onCreate reads, and the type under
     * "frag_type". Arguments are kept by the framework when the fragment is recreated.
     */
    public static PdfViewerFragment newInstance(String fragType, String uri) {
        PdfViewerFragment fragment = new PdfViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PATH, uri);
        args.putString("frag_type", fragType);
        fragment.setArguments(args);
        return fragment;
    }

    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                // The finally block closes the cursor even if reading the column throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Arguments are null when the fragment was built with its constructor rather than
        // newInstance; the fields then keep their defaults.
        if (getArguments() != null) {
            fragType = getArguments().getString("frag_type");
            filePath = getArguments().getString("path");
        }

        // activity is cached here, so getFileName can only resolve content uris after onCreate.
        activity = getActivity();

    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.fragment_pdf_viewer, container, false);

        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
