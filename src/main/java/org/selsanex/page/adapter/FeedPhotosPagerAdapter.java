/*
 * Gives a ViewPager one PhotoFragment per attachment, passing it the attachment's image source
 * URL. FragmentStatePagerAdapter creates the fragments on demand and keeps only saved state for
 * pages that are off screen.
 */
package org.selsanex.page.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.selsanex.page.model.AttachmentItem;
import org.selsanex.page.ui.PhotoFragment;

public class FeedPhotosPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = FeedPhotosPagerAdapter.class.getSimpleName();
    private List<AttachmentItem> attachments = new ArrayList<>();

    public FeedPhotosPagerAdapter(FragmentManager fragmentManager, List<AttachmentItem> images) {
        super(fragmentManager);
        this.attachments = images;
    }

    @Override
    public Fragment getItem(int position) {
        String imageSrc = "";
        // If media or image is missing, the chain throws; the error is logged and the fragment
        // gets an empty string instead.
        try {
            imageSrc = attachments.get(position).getMedia().getImage().getSrc();
        } catch (Exception ex) {
            Log.e(TAG, "Not a valid Photo Attachment at position " + position);
        }
        return PhotoFragment.newInstance(imageSrc);
    }

    @Override
    public int getCount() {
        return attachments.size();
    }
}
