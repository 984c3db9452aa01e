// Stand-in for androidx.viewpager.widget.PagerAdapter: supplies the pages a ViewPager shows.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class PagerAdapter {
    final List<ViewPager> pagers = new ArrayList<>();

    public abstract int getCount();

    /** Whether the view is the page that instantiateItem returned as this object. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Adds the page for the position to the container and returns the object that stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** The pagers showing this adapter rebuild their current page. */
    public void notifyDataSetChanged() {
        for (ViewPager pager : new ArrayList<>(pagers)) {
            pager.populate();
        }
    }
}
