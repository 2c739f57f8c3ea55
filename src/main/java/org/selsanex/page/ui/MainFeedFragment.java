/*
 * Shows a scrolling list of the page's posts, fetched from the Graph API one page at a time
 * through the app's Volley request queue. onCreateView wires the adapter to feedList, sets
 * nextPageUrl to the first feed URL and starts the first load. Each successful response appends
 * its posts and replaces nextPageUrl with the paging next link, which the endless scroll listener
 * then uses to fetch the following page. A failed request shows a Retry snackbar. Taps on a post's
 * link, photo or video become intents in clickListener.
 */
package org.selsanex.page.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import org.selsanex.network.RequestManager;
import org.selsanex.page.adapter.FeedAdapter;
import org.selsanex.page.config.ApiUrls;
import org.selsanex.page.model.AttachmentItem;
import org.selsanex.page.model.Attachments;
import org.selsanex.page.model.Feed;
import org.selsanex.page.model.Paging;
import org.selsanex.page.scroll.EndlessScrollListener;

/**
 * Displays the "Feed" as returned by the Facebook Graph API
 */
public class MainFeedFragment extends Fragment {

  public static final String TAG = MainFeedFragment.class.getSimpleName();

  @BindView(R.id.rv_feed)
  RecyclerView mRecyclerView;

  @BindView(R.id.progress)
  ProgressBar mProgressBar;

  private EndlessScrollListener scrollListener;
  /**
   * Passed to FeedAdapter's constructor and only changed in place, with each change followed by a
   * notify call, so the field is never reassigned.
   */
  private List<Feed> feedList = new ArrayList<>();
  private Gson gson;
  private FeedAdapter feedAdapter;
  private Paging paging;
  /**
   * The URL of the next page to request. When it is null, onLoadMore requests nothing more.
   */
  private String nextPageUrl;

  /**
   * @return A new instance of fragment MainFeedFragment.
   */
  public static MainFeedFragment newInstance() {
    // The arguments bundle is empty, and onCreate reads nothing from it.
    MainFeedFragment fragment = new MainFeedFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {

    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_main_feed, container, false);

    ButterKnife.bind(this, view);

    // Create json converter
    gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssz").create();

    // Adapter for feed
    feedAdapter = new FeedAdapter(feedList, clickListener);

    // Create Layout manager
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(feedAdapter);

    // Add Dividers
    DividerItemDecoration itemDecoration = new DividerItemDecoration(
        mRecyclerView.getContext(), layoutManager.getOrientation());
    // Context.getDrawable(int) needs API 21, so older devices keep the default divider.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      itemDecoration.setDrawable(getContext().getDrawable(R.drawable.divider_drawable));
    }
    mRecyclerView.addItemDecoration(itemDecoration);

    scrollListener = new EndlessScrollListener(layoutManager) {
      @Override
      public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        // page and totalItemsCount are ignored here; the URL comes from nextPageUrl. The listener
        // calls this once the last visible item is within its threshold of the end.
        if (nextPageUrl != null) {
          loadFeed(false);
        }
      }
    };
    mRecyclerView.addOnScrollListener(scrollListener);

    // Load Feed
    nextPageUrl = ApiUrls.getFeedUrl();
    loadFeed(true);

    return view;
  }


  private void showRetrySnackbar() {
    // LENGTH_INDEFINITE keeps the message on screen until the user taps Retry or it is replaced.
    Snackbar snackbar = Snackbar.make(mRecyclerView, "Unable to Load", Snackbar.LENGTH_INDEFINITE);
    snackbar.setAction("Retry", new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clears the posts first so the reload does not duplicate them. nextPageUrl still holds
        // the URL that failed, because only a success changes it, so the same page is requested
        // again.
        feedList.clear();
        feedAdapter.notifyDataSetChanged();
        loadFeed(true);
      }
    });
    snackbar.show();
  }

  /**
   * Loads the feed for from the facebook api
   */
  private void loadFeed(boolean showLoading) {

    // Read now, because the response handler overwrites nextPageUrl.
    String url = nextPageUrl;

    // The URL carries the access token, so it is not logged
    Log.e(TAG, "Requesting feed page");

    // True only for the first load and for retries, which hide the list behind the progress bar.
    // Scroll loads pass false, so the list stays visible.
    setLoading(showLoading);
    RequestManager.getInstance(getActivity())
        .addToRequestQueue(
            new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
              @Override
              public void onResponse(JSONObject response) {
                setLoading(false);
                Log.e(TAG, "Success");
                try {
                  // A missing data or paging key throws JSONException, which is caught below. In
                  // that case the posts are not added and nextPageUrl stays unchanged.
                  JSONArray jsonArray = response.getJSONArray("data");
                  // Arrays.asList returns a fixed-size view, which addAll copies into feedList.
                  List<Feed> fetchedList = Arrays.asList(gson.fromJson(jsonArray.toString(), Feed[].class));
                  // Getting object of paging
                  paging = gson.fromJson(response.getJSONObject("paging").toString(), Paging.class);
                  // get next page url
                  nextPageUrl = paging.getNext();
                  Log.e(TAG, "New Page URL received");
                  if (fetchedList != null) {
                    Log.e(TAG, "Added " + fetchedList.size() + " items to feed");
                  } else {
                    Log.e(TAG, "Added Empty list to feed");
                  }
                  // Add to feed shows on UI
                  if (fetchedList != null) {
                    // Appends instead of replacing, so pages build up in order: pages of 25 and 25
                    // posts leave 50.
                    feedList.addAll(fetchedList);
                    Log.e(TAG, "feedList size " + feedList.size());
                    // Guarded because get(0) would throw on an empty list.
                    String message = feedList.isEmpty() ? null : feedList.get(0).getMessage();
                    feedAdapter.notifyDataSetChanged();
                    Log.e(TAG, "First Message " + message);
                  }
                } catch (JSONException e) {
                  Log.e(TAG, "Error while parsing result");
                }
              }
            }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                setLoading(false);
                Log.e(TAG, "Error " + error.toString());
                showRetrySnackbar();
              }
            })
        );
  }

  /**
   * Shows the list and the progress bar in opposite states. The null checks let a late response
   * run after the bound views have been cleared.
   */
  private void setLoading(Boolean loading) {
    if(mRecyclerView != null) {
      if (loading) {
        mRecyclerView.setVisibility(View.GONE);
      } else {
        mRecyclerView.setVisibility(View.VISIBLE);
      }
    }

    if(mProgressBar != null) {
      if (loading) {
        mProgressBar.setVisibility(View.VISIBLE);
      } else {
        mProgressBar.setVisibility(View.GONE);
      }
    }
  }

  // Feed Adapter Listener
  private FeedAdapter.FeedListener clickListener = new FeedAdapter.FeedListener() {
    // No attachments, a null or empty data list and a null url all lead to the same toast. The try
    // also catches failures from starting the chooser.
    @Override
    public void onLinkClick(Feed feed) {
      Log.e(TAG, "onLinkClick");
      Attachments attachments = feed.getAttachments();
      if (attachments != null) {
        try {
          AttachmentItem firstItem = attachments.getData().get(0);
          String link = firstItem.getUrl();
          if (link != null) {
            Intent linkIntent = new Intent(Intent.ACTION_VIEW);
            linkIntent.setData(Uri.parse(link));
            startActivity(Intent.createChooser(linkIntent, "Open Link"));
          } else {
            Log.e(TAG, "Unable to find link");
            Toast.makeText(getActivity(), "Unable to find the link attached", Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {
          Log.e(TAG, "Unable to find link");
          Toast.makeText(getActivity(), "Unable to find the link attached", Toast.LENGTH_SHORT).show();
        }
      } else {
        Log.e(TAG, "Unable to find link");
        Toast.makeText(getActivity(), "Unable to find the link attached", Toast.LENGTH_SHORT).show();
      }
    }

    // Passes the whole Feed as a Serializable extra. PhotoPagerActivity reads ExtraFeed and
    // ExtraIndex by these exact keys.
    @Override
    public void onPhotoClick(Feed feed, int index) {
      Log.e(TAG, "onPhotoClick");
      Intent intent = new Intent(getActivity(), PhotoPagerActivity.class);
      intent.putExtra("ExtraFeed", feed);
      intent.putExtra("ExtraIndex", index);
      startActivity(intent);
    }

    // The source URL goes both to the factory and into the intent data. The activity starts only
    // if the intent resolves; otherwise the tap does nothing.
    @Override
    public void onVideoClick(Feed feed) {
      Log.e(TAG, "onVideoClick");
      try {
        String link = feed.getSource();
        if (link != null) {
          Intent intent = VideoPlayerActivity.newIntent(getActivity(), link, feed.getDisplayTitle());
          intent.setData(Uri.parse(link));
          // Verify that the intent will resolve to an activity
          if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
          }
        } else {
          Log.e(TAG, "Unable to find link");
          Toast.makeText(getActivity(), "Unable to find the link attached", Toast.LENGTH_SHORT).show();
        }
      } catch (Exception e) {
        Log.e(TAG, "Unable to find link");
        Toast.makeText(getActivity(), "Unable to find the link attached", Toast.LENGTH_SHORT).show();
      }
    }
  };
}
