/*
 * Binds stream entries to RecyclerView rows, filling in the title, the list position, a favorite
 * marker and a logo image loaded through Glide. The searchMode flag, fixed at construction,
 * chooses which of two row layouts every new holder uses. The public selectedPosition, together
 * with highlightFocused, gives one row a yellow background; callers change these fields and must
 * then request a rebind. Each holder attaches FocusSelectListener to its title, so focus also
 * marks the title as selected.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;

import app.stream.StreamInfo;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelAdapter extends RecyclerView.Adapter {

    public ArrayList<StreamInfo> channels;

    public Context context;

    /**
     * Read only in onCreateViewHolder, so changing it later affects only holders created
     * afterwards.
     */
    public boolean searchMode;

    /**
     * Starts at -2, which matches no position, so no row is highlighted until a caller sets it.
     */
    public int selectedPosition;

    public boolean highlightFocused;

    public ChannelAdapter(Context context, ArrayList<StreamInfo> channels, boolean searchMode) {
        this.context = context;
        this.channels = channels;
        this.searchMode = searchMode;
        selectedPosition = -2;
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view;
        if (searchMode) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            Intrinsics.checkNotNull(layoutInflater);
            view = layoutInflater.inflate(R.layout.search_channel_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater!!.inflate…nnel_item, parent, false)");
        } else {
            LayoutInflater layoutInflater2 = LayoutInflater.from(context);
            Intrinsics.checkNotNull(layoutInflater2);
            view = layoutInflater2.inflate(R.layout.channel_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater!!.inflate…nnel_item, parent, false)");
        }
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        TextView textView = viewHolder.titleView;
        Intrinsics.checkNotNull(channels);
        textView.setText(channels.get(position).title);
        TextView positionView = viewHolder.positionView;
        StringBuilder sb = new StringBuilder("");
        Intrinsics.checkNotNull(channels);
        sb.append(channels.get(position).listPosition);
        positionView.setText(sb.toString());
        ImageView imageView = viewHolder.favoriteIcon;
        Intrinsics.checkNotNull(channels);
        // INVISIBLE rather than GONE keeps the icon's space, so row content stays aligned whether
        // or not the channel is a favorite.
        imageView.setVisibility(channels.get(position).isFavorite ? View.VISIBLE : View.INVISIBLE);
        LinearLayout linearLayout = viewHolder.rootLayout;
        // root_layout is looked up without a null check in the holder, so a layout that lacks it
        // leaves the row with its own background.
        if (linearLayout != null) {
            Intrinsics.checkNotNull(context);
            // Example: with highlightFocused true and selectedPosition 5, row 5 gets
            // yellow_selector; with highlightFocused false, every row gets selector.
            int background =
                    (!highlightFocused || selectedPosition != position) ? R.drawable.selector : R.drawable.yellow_selector;
            linearLayout.setBackground(ContextCompat.getDrawable(context, background));
        }
        Intrinsics.checkNotNull(context);
        // Glide loads imgUrl into the logo on every bind, replacing whatever image a reused holder
        // showed before.
        RequestManager requestManager = Glide.with(context);
        Intrinsics.checkNotNull(channels);
        requestManager.load(channels.get(position).imgUrl).into(viewHolder.logoView);
    }

    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView favoriteIcon;
        public ImageView logoView;

        public TextView positionView;

        public LinearLayout rootLayout;

        public TextView titleView;

        public ChannelViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.channel_logo);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.channel_logo)");
            this.logoView = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.channel_item_title);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.channel_item_title)");
            this.titleView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.channel_item_position);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.channel_item_position)");
            this.positionView = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.favorite_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.favorite_icon)");
            this.favoriteIcon = (ImageView) findViewById4;
            // Unlike the other lookups, this one may yield null; onBindViewHolder checks for that
            // case.
            this.rootLayout = view.findViewById(R.id.root_layout);
            // Pressing right from a row moves focus to the view with id favorite_button.
            view.setNextFocusRightId(R.id.favorite_button);
            // Focus on the title toggles its selected state through case 0 of FocusSelectListener.
            this.titleView.setOnFocusChangeListener(new FocusSelectListener(this));
        }
    }
}
