/*
 * Binds and releases the fragment's two views. The constructor finds rv_feed and progress in the
 * inflated view and assigns them to the fragment's fields, failing if either is missing or has the
 * wrong type. unbind sets both to null and drops the target, so a second call does nothing.
 */
package org.selsanex.page.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selsanex.R;

public class MainFeedFragment_ViewBinding implements Unbinder {
  private MainFeedFragment target;

  public MainFeedFragment_ViewBinding(MainFeedFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_feed, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    if (target != null) {
      target.mRecyclerView = null;
      target.mProgressBar = null;
      target = null;
    }
  }

}
