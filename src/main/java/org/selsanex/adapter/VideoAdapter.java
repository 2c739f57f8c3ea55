/*
 * Lists videos in a RecyclerView, one row each with the video's title and a thumbnail loaded by
 * Glide. A tap on the thumbnail passes that video to the OnVideoClickListener. onCreateViewHolder
 * always inflates feed_item_video and returns a VideoViewHolder, which is why the cast in
 * onBindViewHolder always holds.
 */
package org.selsanex.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import org.selsanex.R;
import org.selsanex.model.Video;
import org.ocpsoft.prettytime.PrettyTime;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = VideoAdapter.class.getSimpleName();
    private List<Video> videos;
    private OnVideoClickListener listener;
    private PrettyTime timeFormatter = new PrettyTime();

    public interface OnVideoClickListener {
        void onVideoClick(Video video);
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView title;
        public ImageView image;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public VideoAdapter(List<Video> videos, OnVideoClickListener listener) {
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Video video = videos.get(position);
        final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        String title = video.getTitle();
        videoViewHolder.title.setText(title);
        // The preferred thumbnail wins, and getPicture is used only when it is null. An empty
        // string is not null, so it is still passed to Glide.
        String imageThumbnail = video.getPreferredThumbnail();
        if (imageThumbnail == null) {
            imageThumbnail = video.getPicture();
        }
        // On a failed load Glide shows the error drawable in place of the thumbnail.
        Glide.with(holder.itemView.getContext())
                .load(imageThumbnail)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(R.drawable.error)
                .centerCrop()
                .crossFade()
                .into(videoViewHolder.image);
        // Rebinding replaces the listener, so a recycled row reports the video it now shows. A
        // null listener would throw NullPointerException on a tap.
        videoViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onPhotoClick");
                listener.onVideoClick(video);
            }
        });
    }

    @Override
    public int getItemCount() {
        // This reads the live list size, so the list given to the constructor must not be null.
        return videos.size();
    }
}
