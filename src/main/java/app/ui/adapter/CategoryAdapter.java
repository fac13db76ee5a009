/*
 * Binds a list of stream categories to RecyclerView rows, showing each category's title, stream
 * count and list position. Two separate markers style the rows: focusedPosition together with
 * highlightFocused picks a yellow outer background, and selectedPosition paints a red inner
 * overlay. Callers set these public fields and must then ask the adapter to rebind, since nothing
 * here triggers a refresh. CategoryViewHolder looks up each row's views once, and the holder is
 * reused across positions.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.legendpro.R;

import java.util.ArrayList;

import app.stream.StreamCategory;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case getItemCount reports no rows, so onBindViewHolder is only reached
     * with a non-null list.
     */
    public ArrayList<StreamCategory> categories;

    public Context context;

    /**
     * Starts at -2, and selectedPosition at -1. No adapter position can take these values, so at
     * first no row gets either highlight.
     */
    public int focusedPosition;

    public int selectedPosition;

    /**
     * The yellow background is used only when this is true and the row is the focused one; when it
     * is false, every row uses the plain selector.
     */
    public boolean highlightFocused;

    public CategoryAdapter(Context context, ArrayList<StreamCategory> categories) {
        this.context = context;
        this.categories = categories;
        selectedPosition = -1;
        focusedPosition = -2;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view =
                layoutInflater.inflate(R.layout.channel_category_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…gory_item, parent, false)");
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        TextView textView = viewHolder.titleView;
        // Throws if the list is null; the same check is repeated before each read below.
        Intrinsics.checkNotNull(categories);
        textView.setText(categories.get(position).title);
        TextView countView = viewHolder.countView;
        // The count is appended to a StringBuilder so the view receives text rather than a
        // resource id.
        StringBuilder sb = new StringBuilder("");
        Intrinsics.checkNotNull(categories);
        sb.append(categories.get(position).streamCount);
        countView.setText(sb.toString());
        TextView positionView = viewHolder.positionView;
        Intrinsics.checkNotNull(categories);
        positionView.setText(String.valueOf(categories.get(position).listPosition));
        RelativeLayout relativeLayout = viewHolder.rootLayout;
        Intrinsics.checkNotNull(context);
        // Example: with highlightFocused true and focusedPosition 3, row 3 gets yellow_selector
        // and every other row gets selector.
        int background =
                (!highlightFocused || focusedPosition != position) ? R.drawable.selector : R.drawable.yellow_selector;
        relativeLayout.setBackground(ContextCompat.getDrawable(context, background));
        // Returning here skips the transparent reset below, so only the selected row keeps the red
        // overlay.
        if (position == selectedPosition) {
            LinearLayout linearLayout = viewHolder.innerLayout;
            Intrinsics.checkNotNull(context);
            linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.ibo_red_overlay));
            return;
        }
        // Holders are reused, so a row that was once selected must be reset to transparent or it
        // would keep showing the red overlay.
        LinearLayout linearLayout2 = viewHolder.innerLayout;
        Intrinsics.checkNotNull(context);
        linearLayout2.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
    }

    /**
     * Finds the five child views once per holder; each lookup throws if its id is missing from the
     * inflated row layout.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView countView;
        public LinearLayout innerLayout;

        public RelativeLayout rootLayout;

        public TextView positionView;

        public TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.root_layout);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.root_layout)");
            this.rootLayout = (RelativeLayout) findViewById;
            View findViewById2 = view.findViewById(R.id.inner_layout);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.inner_layout)");
            this.innerLayout = (LinearLayout) findViewById2;
            View findViewById3 = view.findViewById(R.id.category_title);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.category_title)");
            this.titleView = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.category_count);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.category_count)");
            this.countView = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.category_position);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.category_position)");
            this.positionView = (TextView) findViewById5;
        }
    }
}
