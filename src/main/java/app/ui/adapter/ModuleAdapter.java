/*
 * Shows modules as RecyclerView rows, each an icon and a title taken by position from two parallel
 * arrays. When an item gains or loses focus, its title's selected state follows.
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

public class ModuleAdapter extends RecyclerView.Adapter {

    /**
     * Drives getItemCount, so titles must have at least as many entries; position n uses
     * iconIds[n] and titles[n].
     */
    public int[] iconIds;

    public String[] titles;

    public LayoutInflater inflater;

    public ModuleAdapter(Context context, int iconIds[], String titles[]) {
        inflater = LayoutInflater.from(context);
        this.iconIds = iconIds;
        this.titles = titles;
    }

    @Override
    public int getItemCount() {
        // Example: three icons and three titles give three rows, but a titles array of two would
        // throw when row 2 binds.
        return iconIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.module_item, parent, false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ((ModuleViewHolder) holder).iconView.setImageResource(iconIds[position]);
        ((ModuleViewHolder) holder).titleView.setText(titles[position]);

    }

    public class ModuleViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;

        public ModuleViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.module_image);
            titleView = itemView.findViewById(R.id.module_title);

            // Attached once per holder. The listener captures this holder's titleView, so it keeps
            // working when the holder is rebound to another position.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    titleView.setSelected(hasFocus);
                }
            });
        }
    }
}
