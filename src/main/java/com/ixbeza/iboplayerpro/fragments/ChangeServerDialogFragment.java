package com.ixbeza.iboplayerpro.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ServerAdapter;
import app.api.ApiClient;
import app.home.HomeBaseActivity;
import app.home.MultiClickListener;
import app.stream.RepositoryProvider;
import app.ui2.ItemClickSupport;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbeza.iboplayerpro.IBOApplication;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;
import com.ixbeza.iboplayerpro.models.PlaylistServerModel;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;

/**
 * Full-screen, non-cancellable dialog listing the playlist URLs. A pick stores the chosen id,
 * reports its position to the parent under "PlaylistRequest" and dismisses.
 */
public class ChangeServerDialogFragment extends DialogFragment {
    @BindView(R.id.servers_recycler_view)
    public VerticalGridView recyclerView;
    @BindView(R.id.exit_button)
    public AppCompatButton exitButton;
    @BindView(R.id.device_info)
    public TextView deviceInfo;

    public ServerAdapter serverAdapter;

    public static final int DEFAULT_STYLE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_IBO_Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_server_dialog, container, false);
        ButterKnife.bind(this, view);
        // Back press does nothing, so only the exit button or a server pick closes the dialog.
        setCancelable(false);

        // Requires userInfo, its data and the MAC address to be non-null.
        deviceInfo.setText("MAC - " + IBOApplication.userInfo.getData().getMac_address().toUpperCase() + "\nDevice Key - " + IBOApplication.userInfo.getData().getDevice_key());

        final ArrayList<PlaylistServerModel> servers = new ArrayList<>();
        int serverIndex = 1;
        int iterationCount = IBOApplication.userInfo.getData().getUrls().size();
        for (IboOldUserInfoModel.Data.Urls url : IBOApplication.userInfo.getData().getUrls()) {
            // Skips entries with a null URL or one of two characters or fewer. "Demo Url" is
            // skipped unless it is the only entry. For example, [A, "Demo Url", B] gives A
            // numbered 1 and B numbered 2.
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
        // Selects the row of the current session id in the displayed list, or 0 when no row
        // matches.
        recyclerView.setSelectedPosition(findServerIndex(HomeBaseActivity.sessionId));
        exitButton.setOnClickListener(new MultiClickListener(this));

        return view;
    }

    public ItemClickSupport.ItemClickListener serverClickListener = new ItemClickSupport.ItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, int position, View v) {

            app.stream.StreamRepository repository = RepositoryProvider.getRepository(requireContext());
            // Saves the state of the playlist being left; this must happen before sessionId is
            // overwritten.
            repository.savePlaylistState(HomeBaseActivity.sessionId);
            // Taken from the old id, so it must be computed before the reassignment below.
            int oldPosition = findServerIndex(HomeBaseActivity.sessionId);

            // The clicked row carries the id of its entry in the full url list.
            HomeBaseActivity.sessionId = serverAdapter.servers.get(position).getUrlId();
            SharedPreferences sharedpreferences = getContext().getSharedPreferences(app.strings.StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd", "ScKit-e8ad94b5cb2e7bfc"), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("CURRENT_PLAYLIST_POSITION", HomeBaseActivity.sessionId);
            // apply writes asynchronously, while the in-memory sessionId is already updated.
            editor.apply();

            // Redraws the old and new rows so the selection highlight moves.
            if (serverAdapter != null) {
                serverAdapter.notifyItemChanged(oldPosition);
                serverAdapter.notifyItemChanged(position);
            }

            ApiClient.playlistChanged = true;

            Bundle result = new Bundle();
            result.putInt("PlaylistRequest", position);
            FragmentManager fragmentManager = getParentFragmentManager();
            // The parent's listener registered for "PlaylistRequest" receives the position. The
            // dismissal does not allow state loss.
            fragmentManager.setFragmentResult("PlaylistRequest", result);
            dismiss();
        }
    };

    /**
     * Returns the first displayed row whose id equals the given one. Returns 0 for no match or
     * an empty list, so an unknown session falls back to the first row.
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
