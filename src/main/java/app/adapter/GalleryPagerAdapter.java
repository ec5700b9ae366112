/*
 * Supplies ViewPager pages for a post's attached files, each an image scaled to the page width
 * while keeping its aspect ratio. instantiateItem posts the load so it runs after the ImageView is
 * attached, then fitImageToWidth fetches the bitmap with Ion and sizes the view from the bitmap's
 * proportions. Tapping a page opens a full-screen image viewer or the post itself, depending on
 * the host and the post type, and destroyItem tears the page view down recursively.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zalvaNo.main.app.Feeds.Activity.ImageViewActivity;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Model.PostFile;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

public class GalleryPagerAdapter extends PagerAdapter {
    private final LayoutInflater mLayoutInflater;
    private static final String TAG = "GalleryAdapter";
    public ArrayList<PostFile> files;
    public Context context;
    /**
     * Read only by the click handler, to choose between the image viewer and opening the post.
     */
    public PostResponse postResponse;
    public int width;

    private View.OnClickListener mOnItemClickListener;


    public GalleryPagerAdapter(Context context, ArrayList<PostFile> files, PostResponse postResponse) {
       this.context =context;
        this.postResponse= postResponse;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.files =files;
    }

    /**
     * Static entry point that forwards to the given adapter's private fitImageToWidth; the posted
     * Runnable in instantiateItem calls it.
     */
    public static void loadImage(GalleryPagerAdapter galleryPagerAdapter,ImageView imageIV, String url){
        galleryPagerAdapter.fitImageToWidth(imageIV,url);
    }

    private void fitImageToWidth(final ImageView imageView, final String element) {
        // A null link makes the call do nothing, leaving the page empty.
        if (element != null) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            float dpi = metrics.densityDpi / 160f;
            Ion.with(imageView.getContext())
                    .load(element)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap resource) {
                            // Only a successful load is handled; on error the view keeps its
                            // current state.
                            if (e == null) {
                                int height = resource.getHeight();
                                int width = resource.getWidth();
                                // The target width is the view's current width, so the view must
                                // already be laid out; a width of 0 gives a height of 0.
                                int screenWidth = imageView.getWidth();
                                // Example: an 800x600 bitmap in a 400-pixel-wide view gives a
                                // ratio of 0.5 and a height of 300.
                                float heightRatio = screenWidth / (float) width;
                                int screenHeight = Math.round(height * heightRatio);
                                // New FrameLayout params replace the ones from the layout, and
                                // their width and height are then set to the computed pixel sizes.
                                imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                imageView.getLayoutParams().width = screenWidth;
                                imageView.getLayoutParams().height = Math.round(screenHeight);
                                // Reports the computed height through the hook before the bitmap
                                // is shown.
                                onImageHeight(screenHeight);
                                imageView.setImageBitmap(resource);
                            }
                        }
                    });
        }
    }

    /**
     * Empty here; a subclass can override it to react to each page's computed image height.
     */
    public void onImageHeight(int screenHeight) {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView((View) object);

            // After detaching, any Glide request on the page's image view is cleared and the view
            // tree is recycled; an exception in any of these steps is ignored.
            Glide.with(context).clear(((View) object).<View>findViewById(R.id.imageIV));
            recycleView((View) object);
        } catch (Exception e) {

        }
    }

    @Override
    public int getCount() {
        // A null file list counts as zero pages.
        return files == null ? 0 : files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View itemView = mLayoutInflater.inflate(R.layout.single_row_image, container, false);
        final ImageView imageView =  itemView.findViewById(R.id.imageIV);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Deferred with post because the ImageView has width 0 right after inflation; the Runnable
        // runs once the view is attached, and width keeps the last width read.
        imageView.post(new Runnable() {
           @Override
           public void run() {
               width =  imageView.getWidth();
               GalleryPagerAdapter.loadImage(GalleryPagerAdapter.this, imageView,files.get(position).getLink());
           }
       });

        container.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image viewer opens only when the host is PostActivity and the post type is
                // none of the three listed; every other tap opens the post with the comment
                // argument. context must be an Activity for the cast.
                if((((Activity)context instanceof PostActivity)) && !postResponse.getPost_type().equals("user_post_type_vocab")
                        && !postResponse.getPost_type().equals("user_post_type_current_affair")
                        && !postResponse.getPost_type().equals("user_post_type_article")){
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    intent.putExtra("position", position);
                    // Passes the whole file list and the tapped index so the viewer can start on
                    // this image.
                    intent.putExtra("images", files);
                    context.startActivity(intent);
                }else{
                    AppUtils2.openPost((Activity) context,postResponse,"comment");
                }

            }
        });
        return itemView;
    }

    /**
     * Depth first: drops the drawable callback of each background, recurses into the children,
     * then removes all children from each group.
     */
    public void recycleView(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int invalidateIndex = 0; invalidateIndex < ((ViewGroup) view).getChildCount(); invalidateIndex++) {
                recycleView(((ViewGroup) view).getChildAt(invalidateIndex));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

}
