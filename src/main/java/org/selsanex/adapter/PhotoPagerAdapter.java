/*
 * Pages through a fixed array of drawable resource ids, building each page in code as a full-size
 * FrameLayout around a center-cropped ImageView that Glide fills. The FrameLayout is the page key:
 * instantiateItem adds and returns it, isViewFromObject matches it by identity, and destroyItem
 * removes it.
 */
package org.selsanex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.selsanex.R;

public class PhotoPagerAdapter extends PagerAdapter {
    private int[] imageIds;

    public PhotoPagerAdapter(int[] ids) {
        imageIds = ids;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            // Disk and memory caching are both off, so a rebuilt page decodes its image from
            // resources again. The placeholder shows until the image arrives.
            Glide.with(imageView.getContext())
                    .load(imageIds[position]).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .placeholder(R.drawable.placeholder).centerCrop()
                    .crossFade().into(imageView);
        } catch (Exception e) {
            // a failed load leaves the image empty
        }
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(imageView);
        container.addView(frameLayout);
        return frameLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // The cast holds because every page object comes from instantiateItem as a FrameLayout.
        container.removeView((FrameLayout)view);
    }
}
