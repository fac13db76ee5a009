/*
 * Binds a list of StreamInfo to poster cells. Each cell inflates poster_item, shows the stream's
 * title and loads its imgUrl into the image with Glide. The search watchers build a new adapter
 * for each filtered list instead of changing videos in place.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;

import app.stream.StreamInfo;

/**
 * Poster grid of movies or series: one cell per stream with its poster and title.
 */
public final class PosterGridAdapter extends RecyclerView.Adapter {

    public ArrayList<StreamInfo> videos;

    public Context context;

    public PosterGridAdapter(Context context, ArrayList<StreamInfo> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of throwing.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.poster_item, parent, false);
        return new PosterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PosterViewHolder viewHolder = (PosterViewHolder) holder;
        StreamInfo video = videos.get(position);
        viewHolder.posterView.setText(video.title);
        // Glide loads asynchronously and, on a recycled holder, replaces the earlier request for
        // the same ImageView, so a scrolled cell does not end up with the previous stream's
        // poster.
        Glide.with(context).load(video.imgUrl).into(viewHolder.posterImage);
    }

    public final class PosterViewHolder extends RecyclerView.ViewHolder {
        public ImageView posterImage;

        /**
         * The title; its selected state (marquee) follows the focus of the cell.
         */
        public TextView posterView;

        public PosterViewHolder(View view) {
            super(view);
            this.posterImage = view.findViewById(R.id.poster_image);
            this.posterView = view.findViewById(R.id.poster_title);
            // The listener receives the holder so it can set the title's selected state whenever
            // the cell's focus changes.
            view.setOnFocusChangeListener(new FocusSelectListener(this));
        }
    }
}
