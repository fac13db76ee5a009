/*
 * Shows a checkable list of themes. Row 0 is the default and the rows after it come from
 * IBOApplication.userInfo; only the row equal to selectedIndex shows a check mark. Counting and
 * binding read the global user info each time, so after notifyDataSetChanged the list reflects the
 * current user info.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.iboplayerpro.IBOApplication;
import com.ixbeza.legendpro.R;

/**
 * Lists "Default Theme" followed by the account's themes and marks the row at selectedIndex.
 * Row p of 1 or more is theme p-1 of the user info.
 */
public final class ThemesAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * 0 means the default theme, and the theme at index i of the user info has row i+1; for
     * example, the second theme is row 2.
     */
    public int selectedIndex;

    public ThemesAdapter(Context context, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        // Without user info, or without a theme list, only the default row is shown.
        if (IBOApplication.userInfo == null || IBOApplication.userInfo.getData().getThemes() == null) {
            return 1;
        }
        return 1 + IBOApplication.userInfo.getData().getThemes().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.player_option_item, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        viewHolder.titleView.setText(position == 0 ? "Default Theme"
                : IBOApplication.userInfo.getData().getThemes().get(position - 1).getName());
        viewHolder.titleView.setChecked(position == selectedIndex);
        // The check mark follows the checked state just set: transparent when unchecked, the white
        // outline check when checked.
        viewHolder.titleView.setCheckMarkDrawable(ContextCompat.getDrawable(context,
                (!viewHolder.titleView.isChecked()) ? R.color.transparent : R.drawable.outline_check_white_20));
    }

    public final class ThemeViewHolder extends RecyclerView.ViewHolder {

        public CheckedTextView titleView;

        public ThemeViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.option_title);
        }
    }
}
