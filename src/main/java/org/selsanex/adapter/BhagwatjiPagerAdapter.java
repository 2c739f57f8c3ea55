/*
 * Gives a ViewPager two text pages, an introduction and a song. Each is inflated from
 * bhagwatji_item, and its HTML string resource is rendered into the tv_aarti text view. Titles are
 * read from titleIds at the same index as contentIds, so both arrays must keep matching length and
 * order.
 */
package org.selsanex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.selsanex.R;

public class BhagwatjiPagerAdapter extends PagerAdapter {

    private int[] contentIds = {R.string.bhagwatji_intro, R.string.gopi_geet};
    private int[] titleIds = {R.string.title_bhagwatji_intro,R.string.title_gopi_geet};
    private Context context;

    public BhagwatjiPagerAdapter(Context context){
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(titleIds[position % titleIds.length]);
    }

    @Override
    public int getCount() {
        return contentIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewGroup = LayoutInflater.from(container.getContext())
                .inflate(R.layout.bhagwatji_item, container, false);
        TextView tvContent = (TextView) viewGroup.findViewById(R.id.tv_aarti);
        int id = contentIds[position % contentIds.length];
        tvContent.setText(Html.fromHtml(container.getResources().getString(id)));
        // The page is added to the container and also returned as the key that isViewFromObject
        // compares by identity.
        container.addView(viewGroup);
        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // This only works while bhagwatji_item's root is a NestedScrollView; otherwise the cast
        // throws.
        container.removeView((NestedScrollView)view);
    }
}
