/*
 * Shows a paged list of videos fetched as JSON through Volley, and opens a player when one is
 * tapped. onCreate sets up the list, the adapter and an endless-scroll listener, puts the first
 * videos URL in nextPageUrl and calls loadVideos. Each successful response appends its data items
 * to videoList and replaces nextPageUrl with the paging next link. Scrolling near the end
 * therefore requests the next page, until that link is null. A failed request shows a Retry
 * snackbar that clears the list and loads again.
 */
package org.selsanex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.selsanex.R;
import org.selsanex.adapter.VideoAdapter;
import org.selsanex.model.Video;
import org.selsanex.network.RequestManager;
import org.selsanex.page.config.ApiUrls;
import org.selsanex.page.model.Paging;
import org.selsanex.page.scroll.EndlessScrollListener;
import org.selsanex.page.ui.VideoPlayerActivity;

public class VideoListActivity extends AppCompatActivity {
    public static final String TAG = VideoListActivity.class.getSimpleName();
    @BindView(R.id.rv_feed)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    private EndlessScrollListener scrollListener;
    /**
     * Paging block of the most recent successful response; only its next link is used.
     */
    private Paging paging;
    /**
     * URL that loadVideos requests next. It advances only on success, and it becomes null once a
     * response has no next link, which stops further loads.
     */
    private String nextPageUrl;
    private Gson gson;
    private VideoAdapter adapter;
    /**
     * Handed to the adapter in onCreate; every change to it is followed by notifyDataSetChanged so
     * the list redraws.
     */
    private List<Video> videoList = new ArrayList<>();
    /**
     * Starts VideoPlayerActivity with the tapped video's source and title.
     */
    private VideoAdapter.OnVideoClickListener videoClickListener = new VideoAdapter.OnVideoClickListener() {
        @Override
        public void onVideoClick(Video video) {
            Intent intent = VideoPlayerActivity.newIntent(VideoListActivity.this, video.getSource(), video.getTitle());
            VideoListActivity.this.startActivity(intent);
        }
    };

    /**
     * Makes the status bar translucent and lays the content out behind it, or clears the translucent flag.
     */
    protected void setTranslucentStatusBar(boolean on) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        try {
            // The check is strictly greater, so on API 21 (LOLLIPOP) and below nothing changes.
            if (currentApiVersion > Build.VERSION_CODES.LOLLIPOP) {
                if (on) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception while making statusbar translucent " + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Binding must follow setContentView, since it looks up rv_feed and progress in the layout
        // just set.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTranslucentStatusBar(true);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Gson applies this date pattern to date fields when it parses videos and paging; the
        // trailing z expects a time zone.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssz").create();
        adapter = new VideoAdapter(videoList, videoClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mRecyclerView.getContext(),
                layoutManager.getOrientation()
        );

        // Context.getDrawable(int) exists only from API 21, so older devices keep the default
        // divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dividerItemDecoration.setDrawable(getDrawable(R.drawable.divider_drawable));
        }
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Null means the last response had no next link, so there is nothing more to
                // fetch.
                if (nextPageUrl != null) {
                    loadVideos(false);
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        // Must be set before the first loadVideos call, which reads it as the URL to request.
        nextPageUrl = ApiUrls.getVideosUrl();
        loadVideos(true);
    }

    private void showRetrySnackbar() {
        Snackbar snackbar = Snackbar
                .make(mRecyclerView, "Unable to Load", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The retry reuses nextPageUrl, which a failed request leaves unchanged,
                        // so the failed page is requested again into an emptied list.
                        videoList.clear();
                        adapter.notifyDataSetChanged();
                        loadVideos(true);
                    }
                });

        snackbar.show();
    }

    /**
     * showLoading is true only for the first load and for retries, which hide the list behind the
     * spinner. Later pages pass false, so the current items stay visible while the next page
     * loads.
     */
    private void loadVideos(final boolean showLoading) {
        String url = nextPageUrl;
        Log.e(TAG, "URL " + url);

        showLoading(showLoading);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                showLoading(false);

                Log.e(TAG, "Success " + response);
                try {

                    JSONArray dataArray = response.getJSONArray("data");
                    // The data array is parsed as Video[] and wrapped in a list. A missing data or
                    // paging key throws JSONException, which leaves both the list and nextPageUrl
                    // untouched.
                    List<Video> fetchedList = Arrays.asList(gson.fromJson(dataArray.toString(), Video[].class));
                    paging = gson.fromJson(response.getJSONObject("paging").toString(), Paging.class);
                    // For example, a response with two items and a next link grows videoList by
                    // two and points the next scroll load at that link; a null link ends paging.
                    nextPageUrl = paging.getNext();
                    Log.e(TAG, "New Page URL : " + nextPageUrl);
                    if (fetchedList != null) {
                        Log.e(TAG, "Added " + fetchedList.size() + " items to feed");
                    } else {
                        Log.e(TAG, "Added Empty list to feed");
                    }
                    if (fetchedList != null) {
                        videoList.addAll(fetchedList);
                        Log.e(TAG, "feedList size " + videoList.size());
                        String textMessage = videoList.isEmpty() ? null : videoList.get(0).getTitle();
                        adapter.notifyDataSetChanged();
                        Log.e(TAG, "First Message " + textMessage);
                    }

                } catch (JSONException e) {
                    Log.e(TAG, "Error while parsing result");
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the spinner so the list shows again before the indefinite Retry snackbar
                // appears.
                showLoading(false);
                Log.e(TAG, "Error " + error.toString());
                showRetrySnackbar();
            }
        });

        // Volley runs the request asynchronously, so loadVideos returns before either listener
        // fires.
        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    private void showLoading(Boolean shouldShow) {

        // The null checks cover calls made before binding or after unbind has cleared the fields.
        // The list and the spinner always take opposite visibility.
        if (mRecyclerView != null) {
            if (shouldShow) {
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        if (mProgressBar != null) {
            if (shouldShow) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
