/*
 * Lists text options for a player choice and marks one of them as checked. selectedIndex names the
 * checked row, which shows a white check mark while the other rows show a transparent one. Callers
 * set selectedIndex and rebind to move the mark.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.legendpro.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerOptionAdapter extends RecyclerView.Adapter {

    public Context context;

    public ArrayList<String> options;

    /**
     * An index into options; a value outside 0..size-1, such as -1, leaves every row unchecked.
     */
    public int selectedIndex;

    public PlayerOptionAdapter(Context context, int selectedIndex, ArrayList<String> options) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so onBindViewHolder is never reached with null options.
        return options == null ? 0 : options.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.player_option_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…tion_item, parent, false)");
        return new PlayerOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayerOptionViewHolder viewHolder = (PlayerOptionViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        viewHolder.titleView.setText(options.get(position));
        Context context2 = context;
        // Without a context, no check state or mark is set and only the title is updated.
        if (context2 != null) {
            viewHolder.titleView.setChecked(position == selectedIndex);
            CheckedTextView checkedTextView = viewHolder.titleView;
            // The mark is chosen from the isChecked value set just above, so these two calls must
            // stay in this order. Example: with selectedIndex 1 and three options, only row 1 gets
            // the check drawable.
            checkedTextView.setCheckMarkDrawable(ContextCompat.getDrawable(context2,
                    (!viewHolder.titleView.isChecked()) ? R.color.transparent : R.drawable.outline_check_white_20));
        }
    }

    public final class PlayerOptionViewHolder extends RecyclerView.ViewHolder {

        public CheckedTextView titleView;

        public PlayerOptionViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.option_title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.option_title)");
            this.titleView = (CheckedTextView) findViewById;
        }
    }
}
