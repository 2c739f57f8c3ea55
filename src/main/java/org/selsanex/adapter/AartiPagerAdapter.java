/*
 * Gives a ViewPager one scrolling page per aarti. Each page is inflated from aarti_item, and its
 * text view is filled with an HTML string resource rendered through Html.fromHtml. The tab title
 * comes from titleIds at the same index as the content, so contentIds and titleIds must keep the
 * same length and order.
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

public class AartiPagerAdapter extends PagerAdapter {

    private int[] contentIds = {R.string.man_me_basaa_kar, R.string.shri_banke_bihari_teri_aarti, R.string.shri_bhagwatji_aarti};
    private int[] titleIds = {R.string.title_man_me_basaa_kar,R.string.title_shri_banke_bihari_teri_aarti
                                ,R.string.title_shri_bhagwatji_aarti};
    private Context context;

    public AartiPagerAdapter(Context context){
        this.context = context;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside titleIds. Since getCount returns contentIds.length, it
        // only matters if the two arrays differ in length.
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
                .inflate(R.layout.aarti_item, container, false);
        TextView tvContent = (TextView) viewGroup.findViewById(R.id.tv_aarti);
        int id = contentIds[position % contentIds.length];
        tvContent.setText(Html.fromHtml(container.getResources().getString(id)));
        // The inflated page is both added to the container and returned as its key, which
        // isViewFromObject matches by identity.
        container.addView(viewGroup);
        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // The cast needs aarti_item's root to be a NestedScrollView; any other root throws
        // ClassCastException here.
        container.removeView((NestedScrollView)view);
    }
}
