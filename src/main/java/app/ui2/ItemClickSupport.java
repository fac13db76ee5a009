package app.ui2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.iboplayerpro.utility.CustomVerticalGridView;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;

import app.tasks.FocusDelayTask;
import app.ui.ChannelListListener;
import app.ui.LiveTvFragment;

/**
 * Helper for multiple event handlers on a RecyclerView.
 */
public class ItemClickSupport {

    public final RecyclerView recyclerView;
    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;
    public ItemFocusListener itemFocusListener;
    /**
     * This one listener object is installed on every child, so the item is resolved from the view
     * passed in on each event rather than stored.
     */
    public View.OnClickListener clickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                        itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
                    }
                }
            };
    public View.OnLongClickListener longClickListener =
            new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener != null) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                        return itemLongClickListener.onItemLongClick(
                                recyclerView, holder.getAdapterPosition(), v);
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            };
    public View.OnFocusChangeListener focusChangeListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The focus listener must be a ChannelListListener; any other implementation
                    // throws ClassCastException here.
                    if (itemFocusListener != null) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                        int position = holder.getAdapterPosition();
                        LiveTvFragment fragment = ((ChannelListListener) itemFocusListener).fragment;
                        // Show the favourite state of a newly focused channel
                        if (hasFocus && position != fragment.selectedChannel) {
                            ImageView favoriteButton;
                            int iconRes;
                            if (fragment.channelModels.get(position).isFavorite) {
                                favoriteButton = (ImageView) fragment.findCachedView(R.id.favorite_button);
                                iconRes = R.drawable.outline_favorite_white_24;
                            } else {
                                favoriteButton = (ImageView) fragment.findCachedView(R.id.favorite_button);
                                iconRes = R.drawable.outline_favorite_border_white_24;
                            }
                            favoriteButton.setImageResource(iconRes);
                        }
                        RecyclerView.ViewHolder channelHolder =
                                ((CustomVerticalGridView) fragment.findCachedView(R.id.channel_recycler_view)).findViewHolderForAdapterPosition(position);
                        View itemView;
                        TextView title;
                        // When channelHolder or its itemView is null, no title is found and its
                        // selected state is left untouched.
                        if (channelHolder != null && (itemView = channelHolder.itemView) != null) {
                            title = (TextView) itemView.findViewById(R.id.channel_item_title);
                        } else {
                            title = null;
                        }
                        if (title != null) {
                            title.setSelected(hasFocus);
                        }
                        // Posted 100 ms later on the main thread for every focus change, both gain
                        // and loss. Posts already pending are not cancelled.
                        new Handler(Looper.getMainLooper()).postDelayed(new FocusDelayTask(fragment, hasFocus), 100L);
                    }
                }
            };

    public RecyclerView.OnChildAttachStateChangeListener attachStateListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                // Installs the item listeners on each child
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    if (itemClickListener != null) {
                        view.setOnClickListener(clickListener);
                    }
                    if (itemLongClickListener != null) {
                        view.setOnLongClickListener(longClickListener);
                    }
                    if (itemFocusListener != null) {
                        view.setOnFocusChangeListener(focusChangeListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {}
            };

    /**
     * Get the ItemClickSupport for the given RecyclerView instance, creating one if there is none.
     *
     * @param view The view
     * @return The ItemClickSupport
     */
    public static ItemClickSupport get(RecyclerView view) {
        ItemClickSupport itemClickSupport =
                (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(view);
        }
        return itemClickSupport;
    }

    /**
     * Calling this directly on a view that already has an instance replaces the tag and adds a
     * second attach listener, so callers should go through get().
     */
    public ItemClickSupport(RecyclerView view) {
        recyclerView = view;
        view.setTag(R.id.item_click_support, this);

        view.addOnChildAttachStateChangeListener(attachStateListener);
    }


    public interface ItemFocusListener {
    }


    /**
     * Callback interface for when an item in the RecyclerView is clicked.
     */
    public interface ItemClickListener {

        /**
         * Called when the item is clicked.
         *
         * @param parent    The RecyclerView
         * @param position  The position of the view within the adapter
         * @param v         The view that was clicked
         */
        void onItemClick(
                RecyclerView parent, int position, View v);
    }
    /**
     * Callback interface for when an item in the RecyclerView is long clicked.
     */
    public interface ItemLongClickListener {

        /**
         * Called when the item is long clicked.
         *
         * @param parent    The RecyclerView
         * @param position  The position of the view within the adapter
         * @param v         The view that was clicked
         */
        boolean onItemLongClick(
                RecyclerView parent, int position, View v);
    }
}
