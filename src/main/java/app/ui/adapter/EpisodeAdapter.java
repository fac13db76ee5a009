/*
 * Supplies list rows for episodes, each a freshly inflated episode_item view that shows the
 * episode title. When a row gains focus its title is marked selected, and the mark is cleared when
 * focus leaves.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbeza.iboplayerpro.models.EpisodeModel;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;

public class EpisodeAdapter extends BaseAdapter {
    public ArrayList<EpisodeModel> episodes;
    public LayoutInflater inflater;

    public EpisodeAdapter(ArrayList<EpisodeModel> episodes, Context context) {
        this.episodes = episodes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return episodes == null ? 0 : episodes.size();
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

        // The view passed in is not reused; a new row is inflated on every call, with no parent
        // attached.
        view = inflater.inflate(R.layout.episode_item, null);
        final TextView titleView = view.findViewById(R.id.episode_title);
        // Throws if episodes is null or i is out of range; getCount reports 0 for a null list.
        titleView.setText(episodes.get(i).getEpisodeTitle());

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                titleView.setSelected(b);
            }
        });

        return view;
    }
}
