/*
 * Shows a list of album images in a RecyclerView, one photo row each. Each row has the picture,
 * loaded by Glide from the image's source URL, and its creation time as relative text such as "3
 * hours ago" from PrettyTime. A tap on the picture hands that image to the OnPhotoClickListener.
 * The list is held by reference, so changes to it need the usual RecyclerView notify calls before
 * they show.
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

import java.util.Date;
import java.util.List;

import org.selsanex.R;
import org.selsanex.model.AlbumImage;
import org.ocpsoft.prettytime.PrettyTime;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = PhotoAdapter.class.getSimpleName();

    private List<AlbumImage> albums;
    private OnPhotoClickListener listener;
    private PrettyTime timeFormatter = new PrettyTime();

    /**
     * Receives the tapped image; this adapter always passes 0 as the index.
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(AlbumImage album, int index);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView title, time;
        public ImageView image;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public PhotoAdapter(List<AlbumImage> albums, OnPhotoClickListener listener) {
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AlbumImage album = albums.get(position);
        Date createdTime = album.getCreated_time();
        String timeStamp = timeFormatter.format(createdTime);
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        photoViewHolder.time.setText(timeStamp);
        String imageURL = album.getSource();
        // The title is set to empty on every bind, so a recycled row never keeps text in the title
        // field, which these rows do not use.
        photoViewHolder.title.setText("");
        Log.e(TAG, "Type_Photo image1URL received " + imageURL);
        // RESULT keeps the transformed, cropped bitmap in the disk cache; a failed load shows the
        // error drawable.
        Glide.with(holder.itemView.getContext())
                .load(imageURL)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(R.drawable.error)
                .centerCrop()
                .crossFade()
                .into(photoViewHolder.image);
        // A new listener is set on every bind, so a recycled row reports the image it shows now.
        // listener must be non-null, or a tap throws NullPointerException.
        photoViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onPhotoClick");
                listener.onPhotoClick(album, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
}
