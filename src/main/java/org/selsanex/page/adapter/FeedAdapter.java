/*
 * Renders a mixed feed of posts in one RecyclerView with five row kinds: status text, single
 * photo, video, link card and album. getItemViewType maps each post's type string and photo
 * attachments to a number from 1 to 5. onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder reads the same number back from the holder to cast it and fill its views.
 * Taps on photo, video and link rows go to the FeedListener with the tapped post, and every row
 * shows its creation time as relative text from one shared PrettyTime.
 */
package org.selsanex.page.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Date;
import java.util.List;

import org.selsanex.R;
import org.selsanex.page.model.AttachmentItem;
import org.selsanex.page.model.Feed;
import org.ocpsoft.prettytime.PrettyTime;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = FeedAdapter.class.getSimpleName();
    /**
     * Held by reference and read on every count, type and bind call. It must not be null, and
     * changes need a notify call before they show.
     */
    private List<Feed> feeds;
    /**
     * Must be non-null before any photo, video or link row is tapped, because the click handlers
     * call it without a check.
     */
    private FeedListener listener;
    private PrettyTime timeFormatter = new PrettyTime();

    /**
     * index is 0 for a single photo or an album's first image, and 1 for an album's second image.
     */
    public interface FeedListener {
        void onPhotoClick(Feed feed, int index);

        void onVideoClick(Feed feed);

        void onLinkClick(Feed feed);
    }

    /**
     * Holder for type 1 rows and for any type onCreateViewHolder does not list; it has only a
     * title and a time.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView title, time;

        public StatusViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            title = (TextView) itemView.findViewById(R.id.tv_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public static class FeedPhotoViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView title, time;
        public ImageView image;

        public FeedPhotoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Has the same fields as the photo holder, but as a separate class so photo and video rows
     * each cast to their own type.
     */
    public static class FeedVideoViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView title, time;
        public ImageView image;

        public FeedVideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Link rows react to taps on the whole card, not just the image.
     */
    public static class LinkViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView title, time, caption;
        public ImageView image;
        public CardView card;

        public LinkViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            caption = (TextView) itemView.findViewById(R.id.tv_caption);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            card = (CardView) itemView.findViewById(R.id.cv_link);
        }
    }

    /**
     * Shows at most two album images, plus a count badge when there are more.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView title, time, photoCount;
        public ImageView image1, image2;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            image1 = (ImageView) itemView.findViewById(R.id.image1);
            image2 = (ImageView) itemView.findViewById(R.id.image2);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            photoCount = (TextView) itemView.findViewById(R.id.tv_photo_count);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public FeedAdapter(List<Feed> feeds, FeedListener listener) {
        this.feeds = feeds;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These numbers must match those returned by getItemViewType. Anything not listed,
        // including 1, falls through to the status layout.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_photo, parent, false);
                viewHolder = new FeedPhotoViewHolder(view);
            } break;

            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_video, parent, false);
                viewHolder = new FeedVideoViewHolder(view);
            } break;

            case 4: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_link, parent, false);
                viewHolder = new LinkViewHolder(view);
            } break;

            case 5: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_album, parent, false);
                viewHolder = new AlbumViewHolder(view);
            } break;

            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_status, parent, false);
                viewHolder = new StatusViewHolder(view);
            }
        }
        return viewHolder;
    }

    // view types: 1 status, 2 single photo, 3 video, 4 link, 5 album
    @Override
    public int getItemViewType(int position) {

        int viewType;
        Feed feed = feeds.get(position);
        // A null type is treated as a status post. Type strings are compared case-sensitively, so
        // a value like "Photo" also ends up as status.
        String type = feed.getType();
        Log.e(TAG, "GetItemView Type Called " + position);
        if(type == null || type.equals("status")) {
            viewType = 1;
        } else if(type.equals("video")) {
            viewType = 3;
        } else if(type.equals("link")){
            viewType = 4;
        }else if (type.equals("photo")) {
            viewType = 1; // will change according to attachment
            // Any exception in this block is swallowed and leaves the row as a status row (type
            // 1). For example, a null getAttachments() throws NullPointerException here.
            try {
                List<AttachmentItem> list = feed.getAttachments().getData();
                int dataLength = 0;
                if(list != null) {
                    dataLength = list.size();
                }
                Log.e(TAG, "ItemViewType data size " + dataLength);
                // Worked cases: no attachment items gives 1; one item with subattachments gives 5,
                // an album inside one attachment; one item without subattachments gives 2; two or
                // more items give 5.
                if(dataLength == 0) {
                    viewType = 1;
                }  else if(dataLength == 1) {
                    if(list.get(0).getSubattachments() != null) {
                        viewType = 5;
                    } else {
                        viewType = 2;
                    }
                } else {
                    viewType = 5;
                }
            } catch (Exception ex) {
            }
        } else {
            // Any other type string renders as a status row.
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Feed feed = feeds.get(position);
        Log.e(TAG, "Feed type " + feed.getType());
        Date createdTime = feed.getCreated_time();
        // The creation time is formatted relative to now, so a post from two days earlier reads "2
        // days ago".
        String timeStamp = timeFormatter.format(createdTime);
        // The holder's own view type is read instead of recomputing it, so each cast below matches
        // the holder class that onCreateViewHolder built.
        int viewType = holder.getItemViewType();
        // The message is only used in the log line below.
        String message = feed.getMessage();
        Log.e(TAG, message + " has viewType " + viewType);

        switch (viewType) {

            // Status rows show only the display title and the time, and set no click handler.
            case 1: {
                StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
                String title = feed.getDisplayTitle();
                statusViewHolder.time.setText(timeStamp);
                statusViewHolder.title.setText(title);
            } break;

            case 2: {
                FeedPhotoViewHolder feedPhotoViewHolder = (FeedPhotoViewHolder) holder;
                feedPhotoViewHolder.time.setText(timeStamp);
                String title = feed.getDisplayTitle();
                feedPhotoViewHolder.title.setText(title);
                // Single photos load full_picture, not the attachment list that chose this row
                // type.
                final String imageURL = feed.getFull_picture();

                Log.e(TAG, "Type_Photo image1URL received " + imageURL);
                // RESULT keeps the cropped result in the disk cache; a failed load shows the error
                // drawable.
                Glide.with(holder.itemView.getContext())
                        .load(imageURL)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.drawable.error)
                        .centerCrop()
                        .crossFade()
                        .into(feedPhotoViewHolder.image);
                // The listener is replaced on every bind, so a recycled row reports the post it
                // now shows. Index 0 marks the single image.
                feedPhotoViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "onPhotoClick");
                        listener.onPhotoClick(feed, 0);
                    }
                });

            } break;

            case 3: {
                FeedVideoViewHolder feedVideoViewHolder = (FeedVideoViewHolder) holder;
                feedVideoViewHolder.time.setText(timeStamp);
                String title = feed.getDisplayTitle();
                feedVideoViewHolder.title.setText(title);
                // Video rows also use full_picture as their thumbnail and hand the post to
                // onVideoClick on a tap.
                String videoThumbnailURL = feed.getFull_picture();
                Glide.with(holder.itemView.getContext())
                        .load(videoThumbnailURL)
                        .centerCrop().crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.drawable.error)
                        .into(feedVideoViewHolder.image);
                feedVideoViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "onVideoClick");
                        listener.onVideoClick(feed);
                    }
                });
            } break;

            case 4: {
                LinkViewHolder linkViewHolder = (LinkViewHolder) holder;
                String title = feed.getDisplayTitle();
                linkViewHolder.title.setText(title);
                linkViewHolder.time.setText(timeStamp);
                String caption = feed.getDisplayCaption();
                linkViewHolder.caption.setText(caption);
                // Link rows load picture, while photo and video rows load full_picture.
                String imageUrl = feed.getPicture();

                Glide.with(holder.itemView.getContext())
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.drawable.error)
                        .centerCrop()
                        .into(linkViewHolder.image);

                // The click target is the card, so a tap anywhere on it passes the post to
                // onLinkClick.
                linkViewHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "onLinkClick");
                        listener.onLinkClick(feed);
                    }
                });
            } break;

            case 5: {
                AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
                albumViewHolder.time.setText(timeStamp);
                String title = feed.getDisplayTitle();
                albumViewHolder.title.setText(title);
                Log.e(TAG, "albumViewHolder");
                // The URLs for positions 0 and 1 fill the two image slots, and the checks below
                // allow either to be null or empty.
                int imagesCount = feed.getAttachmentLength();
                String imageURL1 = feed.getAttachmentImageURL(0);
                String imageURL2 = feed.getAttachmentImageURL(1);

                Log.e(TAG, "image1URL Received " + imageURL1);
                Log.e(TAG, "image2URL Received " + imageURL2);

                // A null or empty URL skips the load and clears this ImageView, which a recycled row
                // may have left showing another post's picture.
                if (imageURL1 != null && !imageURL1.equals("")) {
                    Glide.with(holder.itemView.getContext())
                            .load(imageURL1)
                            .centerCrop().crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .error(R.drawable.error)
                            .into(albumViewHolder.image1);
                } else {
                    Glide.clear(albumViewHolder.image1);
                }

                if (imageURL2 != null && !imageURL2.equals("")) {
                    Glide.with(holder.itemView.getContext())
                            .load(imageURL2)
                            .centerCrop().crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .error(R.drawable.error)
                            .into(albumViewHolder.image2);
                } else {
                    Glide.clear(albumViewHolder.image2);
                }

                Log.e(TAG, "Attachment Length Received " + imagesCount);

                // Worked example: 5 images shows the badge as "+4", while 2 or fewer set it to
                // GONE so it takes no space. The else branch matters because a recycled row may
                // still have a visible badge.
                if (imagesCount > 2) {
                    albumViewHolder.photoCount.setVisibility(View.VISIBLE);
                    albumViewHolder.photoCount.setText("+" + (imagesCount - 1));
                } else {
                    albumViewHolder.photoCount.setVisibility(View.GONE);
                }

                // Each slot reports its own index, 0 for the first image and 1 for the second,
                // even when the slot was cleared because its URL was empty.
                albumViewHolder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "onPhotoClick");
                        listener.onPhotoClick(feed, 0);
                    }
                });
                albumViewHolder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "onPhotoClick");
                        listener.onPhotoClick(feed, 1);
                    }
                });
            } break;

            // getItemViewType only yields 1 to 5 and each has a case, so nothing reaches this
            // branch.
            default: {

            }
        }

    }



    @Override
    public int getItemCount() {
        // An empty list shows no rows; a null list throws NullPointerException here.
        return feeds.size();
    }
}
