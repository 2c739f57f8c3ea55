/*
 * Displays one remote image: newInstance stores the URL in the fragment's arguments and
 * onCreateView reads it back and hands it to Glide.
 */
package org.selsanex.page.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.selsanex.R;

/**
 * Shows one photo, whose URL comes in the arguments.
 */
public class PhotoFragment extends Fragment {

  private static final String ARG_IMAGE_SRC = "image_src";

  /**
   * Use this, not the constructor, so the arguments onCreateView reads exist; the framework also
   * restores them when it recreates the fragment.
   */
  public static PhotoFragment newInstance(String imageSrc) {
    PhotoFragment fragment = new PhotoFragment();
    Bundle args = new Bundle();
    args.putString(ARG_IMAGE_SRC, imageSrc);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_photo, container, false);
    ImageView image = (ImageView) view.findViewById(R.id.image);
    // Glide ties the request to this fragment's lifecycle; a failed load shows the error drawable.
    Glide.with(this)
        .load(getArguments().getString(ARG_IMAGE_SRC))
        .error(R.drawable.error)
        .into(image);
    return view;
  }
}
