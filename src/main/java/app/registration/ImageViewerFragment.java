/*
 * Shows one image inside a ViewPager page. The URL comes from the "image" argument in onCreate,
 * and onViewCreated asks Ion to load it asynchronously as a Bitmap into the TouchImageView. On
 * error the view shows a placeholder instead.
 */
package app.registration;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvaNo.main.app.CustomViews.TouchImageView;
import com.zalvaNo.main.app.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class ImageViewerFragment extends Fragment {

    public ViewPager pager;
    /**
     * Null when the fragment was created without arguments.
     */
    public String imageUrl;
    public TouchImageView imageView;

    public ImageViewerFragment() {
        // Required empty public constructor
    }


    public static ImageViewerFragment newInstance(String imageURL) {

        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle args = new Bundle();
        args.putString("image", imageURL);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString("image");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Casts the container, so this fragment must be added directly to a ViewPager; any other
        // parent throws ClassCastException.
        pager = (ViewPager) container;
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = view.findViewById(R.id.imageIV);

        // The callback runs after the load finishes, so the view stays empty until then.
        Ion.with(getActivity()).load(imageUrl).asBitmap()
                .setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (e == null)
                        {
                            // FIT_CENTER is set only for a loaded image; the placeholder keeps the
                            // layout's scale type.
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageView.setImageBitmap(result);

                        } else
                        {
                            imageView.setImageResource(R.mipmap.thumbnail_placeholder);
                        }
                    }
                });


    }

}
