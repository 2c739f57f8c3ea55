/*
 * Binds and releases the photo pager's three views. The constructor finds the pager and both
 * buttons in the given view and assigns them to the activity's fields, failing on a missing id or
 * a wrong type. unbind sets them to null and clears the target, so calling it again does nothing.
 */
package org.selsanex.page.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selsanex.R;

public class PhotoPagerActivity_ViewBinding implements Unbinder {
  private PhotoPagerActivity target;

  public PhotoPagerActivity_ViewBinding(PhotoPagerActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mPrevious = Utils.findRequiredViewAsType(source, R.id.ib_prev, "field 'mPrevious'", ImageButton.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.ib_next, "field 'mNext'", ImageButton.class);
  }

  @Override
  public void unbind() {
    if (target != null) {
      target.mViewPager = null;
      target.mPrevious = null;
      target.mNext = null;
      target = null;
    }
  }

}
