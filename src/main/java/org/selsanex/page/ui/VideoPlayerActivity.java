/*
 * Plays a video in a VideoView: newIntent packs the URL and title into extras, and onCreate reads
 * both back, sets the screen title and starts playback with standard media controls.
 */
package org.selsanex.page.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import org.selsanex.R;

/**
 * Plays one video from its URL, with the video's title as the screen's title.
 */
public class VideoPlayerActivity extends AppCompatActivity {

  private static final String EXTRA_VIDEO_URL = "video_url";
  private static final String EXTRA_TITLE = "title";

  /**
   * Callers build their launch intent here so the extra keys always match the ones onCreate reads.
   */
  public static Intent newIntent(Context context, String videoUrl, String title) {
    Intent intent = new Intent(context, VideoPlayerActivity.class);
    intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
    intent.putExtra(EXTRA_TITLE, title);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_player);
    setTitle(getIntent().getStringExtra(EXTRA_TITLE));

    VideoView videoView = (VideoView) findViewById(R.id.video_view);
    MediaController mediaController = new MediaController(this);
    // Anchoring places the controls over the video view; playback starts at once, with no wait for
    // the user.
    mediaController.setAnchorView(videoView);
    videoView.setMediaController(mediaController);
    videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO_URL)));
    videoView.start();
  }
}
