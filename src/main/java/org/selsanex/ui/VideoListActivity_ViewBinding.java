/*
 * Connects VideoListActivity's two bound fields to views. The constructor finds rv_feed and
 * progress in source, requiring each to exist with the expected type, and unbind clears both
 * fields.
 */
package org.selsanex.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selsanex.R;

public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  public VideoListActivity_ViewBinding(VideoListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_feed, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoListActivity target = this.target;
    if (target == null) {
      return;
    }
    // Clearing target first makes any second unbind call return early.
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
  }

}
