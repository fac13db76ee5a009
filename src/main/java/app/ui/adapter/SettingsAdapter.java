/*
 * Shows settings entries as rows, each a title and an icon taken by position from two parallel
 * arrays.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.legendpro.R;

public class SettingsAdapter extends RecyclerView.Adapter {

    public String[] titles;
    /**
     * Parallel to titles; it must have at least titles.length entries, since row n reads
     * iconIds[n].
     */
    public int[] iconIds;

    public Context context;

    public SettingsAdapter(String[] titles, int[] iconIds, Context context) {
        this.titles = titles;
        this.iconIds = iconIds;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count comes from titles, so five titles produce five rows and need five icon
        // ids.
        return titles.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.settings_item, parent, false);
        return new SettingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ((SettingsViewHolder) holder).titleView.setText(titles[position]);
        ((SettingsViewHolder) holder).iconView.setImageResource(iconIds[position]);
    }

    /**
     * Holds the icon and title views from settings_item; the lookups are not checked for null.
     */
    public class SettingsViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;

        public SettingsViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.settings_item_icon);
            titleView = itemView.findViewById(R.id.settings_item_title);
        }
    }
}
