/*
 * Shows a paged list of album images in a RecyclerView and opens a tapped image in
 * PhotoViewActivity. loadPage requests pageUrl, appends the parsed "data" items to albumImages,
 * which the adapter reads, and stores the "paging" next URL back in pageUrl; scrolling near the
 * end calls loadPage again until that URL is null. A failed request shows a snackbar whose retry
 * empties the list and loads again. A floating button shares a text from resources.
 */
package org.selsanex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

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
import org.selsanex.adapter.PhotoAdapter;
import org.selsanex.model.AlbumImage;
import org.selsanex.network.RequestManager;
import org.selsanex.page.config.ApiUrls;
import org.selsanex.page.model.Paging;
import org.selsanex.page.scroll.EndlessScrollListener;

public class RamcharitManasActivity extends AppCompatActivity {

    public static final String TAG = RamcharitManasActivity.class.getSimpleName();

    @BindView(R.id.rv_feed) RecyclerView mRecyclerView;
    @BindView(R.id.progress) ProgressBar mProgressBar;

    private Gson gson;
    private PhotoAdapter adapter;
    private EndlessScrollListener scrollListener;

    /**
     * Handed to the adapter, which reads this same list; items are only appended or cleared, each
     * time followed by notifyDataSetChanged.
     */
    private List<AlbumImage> albumImages = new ArrayList<>();
    private Paging paging;
    /**
     * URL of the next page to fetch: the first photos URL at start, then paging's next after each
     * successful parse, with null meaning there is no further page.
     */
    private String pageUrl;

    /**
     * Opens the tapped image's source URL in PhotoViewActivity; position is not used.
     */
    private PhotoAdapter.OnPhotoClickListener photoClickListener = new PhotoAdapter.OnPhotoClickListener() {
        @Override
        public void onPhotoClick(AlbumImage album, int position) {
            Log.e(TAG, "onPhotoClick "+album.getSource());
            Intent intent = PhotoViewActivity.createIntent(RamcharitManasActivity.this,album.getSource());
            startActivity(intent);
        }
    };

    /**
     * Sends the share text from resources as plain text through a chooser; if starting fails, it
     * logs the error and shows a short toast.
     */
    private void shareManas(){
        String link = getString(R.string.share_manas);
        try {

            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, link);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Share रामचरितमानस using"));
        }catch (Exception e){
            Log.e(TAG, "Exception while sharing app  "+e);
            Toast.makeText(this, "Unable to Share रामचरितमानस", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as on the home screen: on API levels above LOLLIPOP it lets the layout draw behind a
     * transparent status bar, or clears the flag, and logs any exception.
     */
    protected void setTranslucentStatusBar(boolean isTranslucent) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        try {
            if (currentAPIVersion > Build.VERSION_CODES.LOLLIPOP) {
                if (isTranslucent) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow()
                            .getDecorView()
                            .setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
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
        setContentView(R.layout.activity_ramcharit_manas);
        // Must follow setContentView so the annotated fields can find their views in the layout.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTranslucentStatusBar(true);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareManas();
            }
        });
        ActionBar ab = getSupportActionBar();
        // Shows the up arrow on the toolbar set just above as the action bar.
        ab.setDisplayHomeAsUpEnabled(true);

        // Date fields in the parsed JSON are read with this pattern, a date and time followed by a
        // zone.
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssz")
                .create();
        adapter = new PhotoAdapter(albumImages, photoClickListener);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());

        // Context.getDrawable(int) exists only from API 21, so older devices keep the default
        // divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            itemDecoration.setDrawable(getDrawable(R.drawable.divider_drawable));
        }
        mRecyclerView.addItemDecoration(itemDecoration);

        // Asks for the next page when the list nears its end; once a response gives no next URL,
        // pageUrl is null and further scrolling loads nothing. false keeps the list visible during
        // the fetch.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (pageUrl != null) {
                    loadPage(false);
                }
            }

        };
        mRecyclerView.addOnScrollListener(scrollListener);
        // pageUrl must be set before the first loadPage, which reads it; true hides the list
        // behind the progress bar for this first load.
        pageUrl = ApiUrls.getPhotosUrl();
        loadPage(true);
    }

    /**
     * The snackbar stays until dismissed or its action is tapped. Retry empties the list and
     * requests pageUrl again; because the error path leaves pageUrl unchanged, that is the URL
     * which failed.
     */
    private void showLoadError(){
        String loadError = "Unable to Load";
        Snackbar snackbar = Snackbar.make(mRecyclerView, loadError, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                albumImages.clear();
                adapter.notifyDataSetChanged();
                loadPage(true);
            }
        });
        snackbar.show();
    }

    /**
     * loading chooses whether the list is hidden behind the progress bar while the request runs;
     * both callbacks restore the list once it ends.
     */
    private void loadPage(boolean loading) {

        final String url = pageUrl;
        Log.e(TAG, "URL "+url);
        showLoading(loading);
        RequestManager.getInstance(this).addToRequestQueue(
                new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The progress state is cleared before parsing, so the list is
                                // shown again even if parsing fails.
                                showLoading(false);
                                Log.e(TAG, "Success " + response);

                                try {
                                    // A missing "data" key throws JSONException before pageUrl
                                    // changes, so the next scroll requests the same page.
                                    JSONArray array = response.getJSONArray("data");
                                    List<AlbumImage> tempList = Arrays.asList(gson.fromJson(array.toString(), AlbumImage[].class));

                                    // "paging" is read before the items are added, so a response
                                    // without it drops that page's items too and keeps the old
                                    // pageUrl. For a response with 10 items and a next URL X,
                                    // albumImages grows by 10 and the next load requests X.
                                    paging = gson.fromJson(response.getJSONObject("paging").toString(), Paging.class);
                                    pageUrl = paging.getNext();
                                    Log.e(TAG, "New Page URL : " + pageUrl);
                                    if (tempList != null) {
                                        Log.e(TAG, "Added " + tempList.size() + " items to feed");
                                    } else {
                                        Log.e(TAG, "Added Empty list to feed");
                                    }

                                    if (tempList != null) {
                                        albumImages.addAll(tempList);
                                        Log.e(TAG, "feedList size " + albumImages.size());
                                        String firstMsg = albumImages.isEmpty() ? null : albumImages.get(0).getName();
                                        adapter.notifyDataSetChanged();
                                        Log.e(TAG, "First Message " + firstMsg);
                                    }
                                } catch (JSONException ex) {
                                    // Parse errors are only logged: no snackbar and no retry are
                                    // offered.
                                    Log.e(TAG, "Error while parsing result");
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Any network or HTTP error brings the list back into view and
                                // offers a retry.
                                showLoading(false);
                                Log.e(TAG, "Error " + error.toString());
                                showLoadError();
                            }
                        }));

    }

    /**
     * Shows the list and hides the progress bar, or the other way round; each view is checked for
     * null on its own.
     */
    private void showLoading(Boolean loading){
        if(mRecyclerView != null){
            if(loading){
                mRecyclerView.setVisibility(View.GONE);
            }else{
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        if(mProgressBar != null){
            if(loading){
                mProgressBar.setVisibility(View.VISIBLE);
            }else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
