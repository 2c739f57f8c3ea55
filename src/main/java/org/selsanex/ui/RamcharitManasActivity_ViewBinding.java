/*
 * Fills RamcharitManasActivity's list and progress fields from the given view by id, throwing if
 * either view is missing or of the wrong type; unbind clears both fields and drops the target.
 */
package org.selsanex.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selsanex.R;

public class RamcharitManasActivity_ViewBinding implements Unbinder {

  private RamcharitManasActivity target;

  public RamcharitManasActivity_ViewBinding(RamcharitManasActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_feed, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and does nothing.
    if (target == null) {
      return;
    }
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target = null;
  }

}
