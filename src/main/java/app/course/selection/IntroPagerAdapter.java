/*
 * Supplies the four intro pages to a ViewPager, inflating each from a fixed list of layouts in
 * page order and putting the given title on the first page only. Each page view is added to the
 * container when built, returned as its own key object, and removed again when the pager destroys
 * it.
 */
package app.course.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalvaNo.main.app.R;

public class IntroPagerAdapter extends PagerAdapter {

    public Context context;
    public int[] layouts = {R.layout.ibt_intro_bluelayout1, R.layout.ibt_intro_orangelayout2,R.layout.ibt_intro_purplelayout3, R.layout.ibt_intro_greenlayout4};
    public String firstTitle;

    public IntroPagerAdapter(Context context, String s) {
        this.context = context;
        firstTitle = s;
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(this.layouts[position], container, false);
        // Only the first layout is expected to hold a firstTitle view; the other pages keep their
        // layout text.
        if (position == 0) {
            TextView title1 = view.findViewById(R.id.firstTitle);
            title1.setText(firstTitle);
        }
        container.addView(view);
        return view;
    }

    public int getCount() {
        return this.layouts.length;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
