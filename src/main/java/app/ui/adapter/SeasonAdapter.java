/*
 * Supplies list rows for seasons, each a new season_item view that shows the season title and its
 * episode count.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbeza.iboplayerpro.models.SeasonModel;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;

public class SeasonAdapter extends BaseAdapter {
    public ArrayList<SeasonModel> seasons;
    public LayoutInflater inflater;

    public SeasonAdapter(ArrayList<SeasonModel> seasons, Context context) {
        this.seasons = seasons;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return seasons == null ? 0 : seasons.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row with no parent and does not reuse the view passed in.
        view = inflater.inflate(R.layout.season_item, null);
        TextView seasonTitle = view.findViewById(R.id.season_title);
        TextView episodeCount = view.findViewById(R.id.episode_count);

        seasonTitle.setText(seasons.get(i).getSeasonTitle());
        // Appending to an empty string turns the count into text, so setText receives a string.
        episodeCount.setText(seasons.get(i).getEpisodeCount() + "");

        return view;
    }
}
