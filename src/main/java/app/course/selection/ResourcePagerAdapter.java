/*
 * Supplies a ViewPager with one page per drawable resource id in the given array, each page an
 * inflated pager_item whose image view shows that resource. Pages are added to the container when
 * built, serve as their own key objects, and are removed when destroyed.
 */
package app.course.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalvaNo.main.app.R;

public class ResourcePagerAdapter extends PagerAdapter {

    public Context context;
    public int[] imageResources;
    public LayoutInflater inflater;

    public ResourcePagerAdapter(int[] images, Context context) {
        imageResources = images;
        this.context = context;
        // Fetched once here and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        View v = inflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
        // Set as the view's background rather than its image source.
        imageView.setBackgroundResource(imageResources[i]);
        container.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        return imageResources.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
