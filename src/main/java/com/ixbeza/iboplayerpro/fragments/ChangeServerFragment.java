package com.ixbeza.iboplayerpro.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ServerAdapter;
import app.api.ApiClient;
import app.home.HomeBaseActivity;
import app.stream.RepositoryProvider;
import app.ui2.ItemClickSupport;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbeza.iboplayerpro.IBOApplication;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;
import com.ixbeza.iboplayerpro.models.PlaylistServerModel;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;

/**
 * In-page variant of the server list. A pick clears the cached content and restarts through
 * SplashActivityK instead of returning a result.
 */
public class ChangeServerFragment extends Fragment {
    @BindView(R.id.servers_recycler_view)
    public VerticalGridView recyclerView;
    @BindView(R.id.device_info)
    public TextView deviceInfo;

    public ServerAdapter serverAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_server, container, false);

        ButterKnife.bind(this, view);

        // Requires userInfo, its data and the MAC address to be non-null.
        deviceInfo.setText("MAC - " + IBOApplication.userInfo.getData().getMac_address().toUpperCase() + "\nDevice Key - " + IBOApplication.userInfo.getData().getDevice_key());

        final ArrayList<PlaylistServerModel> servers = new ArrayList<>();
        int serverIndex = 1;

        int iterationCount = IBOApplication.userInfo.getData().getUrls().size();
        for (IboOldUserInfoModel.Data.Urls url : IBOApplication.userInfo.getData().getUrls()) {
            // Same filter as the dialog: null or very short URLs are dropped, and "Demo Url" is
            // kept only when it is the sole entry.
            if (url.getUrl() != null && url.getUrl().length() > 2) {
                if (iterationCount == 1 || !url.getPlaylist_name().equals("Demo Url")) {
                    servers.add(new PlaylistServerModel(url.getUrl(), url.getPlaylist_name(), serverIndex, url.get_id()));
                    serverIndex++;
                }
            }
        }

        serverAdapter = new ServerAdapter(servers, getContext());
        recyclerView.setNumColumns(4);
        recyclerView.setAdapter(serverAdapter);
        ItemClickSupport.get(recyclerView).itemClickListener = serverClickListener;
        recyclerView.requestFocus();
        // Uses the displayed row of the current session, or 0 when it is not found.
        recyclerView.setSelectedPosition(findServerIndex(HomeBaseActivity.sessionId));

        return view;
    }

    public ItemClickSupport.ItemClickListener serverClickListener = new ItemClickSupport.ItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, int position, View v) {

            app.stream.StreamRepository repository = RepositoryProvider.getRepository(requireContext());
            // Saves the outgoing playlist's state; this must come before sessionId changes.
            repository.savePlaylistState(HomeBaseActivity.sessionId);
            // Uses the old id, so it must be read before the reassignment.
            int oldPosition = findServerIndex(HomeBaseActivity.sessionId);

            // The clicked row carries the id of its entry in the full url list.
            HomeBaseActivity.sessionId = serverAdapter.servers.get(position).getUrlId();
            SharedPreferences sharedpreferences = getContext().getSharedPreferences(app.strings.StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd", "ScKit-e8ad94b5cb2e7bfc"), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("CURRENT_PLAYLIST_POSITION", HomeBaseActivity.sessionId);
            editor.apply();

            if (serverAdapter != null) {
                serverAdapter.notifyItemChanged(oldPosition);
                serverAdapter.notifyItemChanged(position);
            }

            // Empties every cached list so the restart loads the new playlist, not the previous
            // one's categories and streams.
            RepositoryProvider.getRepository(requireContext()).liveCategories = new ArrayList<>();
            RepositoryProvider.getRepository(requireContext()).movieCategories = new ArrayList<>();
            RepositoryProvider.getRepository(requireContext()).seriesCategories = new ArrayList<>();
            RepositoryProvider.getRepository(requireContext()).liveStreams = new ArrayList<>();
            RepositoryProvider.getRepository(requireContext()).movieStreams = new ArrayList<>();
            RepositoryProvider.getRepository(requireContext()).seriesStreams = new ArrayList<>();
            ApiClient.playlistChanged = true;

            // Starts the splash screen before finishing this activity; requires the fragment to
            // still be attached.
            Intent intent = new Intent(getContext(), SplashActivityK.class);
            startActivity(intent);
            getActivity().finish();
        }
    };

    /**
     * Returns the first matching displayed row, or 0 when nothing matches.
     */
    public final int findServerIndex(String id) {

        for (int i = 0; i < serverAdapter.servers.size(); i++) {
            if (serverAdapter.servers.get(i).getUrlId().equals(id)) {
                return i;
            }
        }
        return 0;
    }
}
