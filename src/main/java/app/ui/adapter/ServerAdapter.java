/*
 * Lists playlist servers with their title, URL and a checkbox. The box is checked for the server
 * whose url id equals HomeBaseActivity.sessionId. Each bind rereads that shared static value, so
 * callers must rebind after the session changes to move the check.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.iboplayerpro.IBOApplication;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;
import com.ixbeza.iboplayerpro.models.PlaylistServerModel;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;

import app.home.HomeBaseActivity;

public class ServerAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * Must be non-null, since getItemCount reads its size directly.
     */
    public ArrayList<PlaylistServerModel> servers;

    public ServerAdapter(ArrayList<PlaylistServerModel> servers, Context context) {
        this.servers = servers;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against parent without attaching it, so the row takes its layout params from
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.change_server_item, parent, false);
        return new ServerViewHolder(view);
    }

    /**
     * The check state compares the row's url id with sessionId, which must be non-null.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ((ServerViewHolder) holder).titleView.setText(servers.get(position).getServerTitle());
        ((ServerViewHolder) holder).urlView.setText(servers.get(position).getServerUrl());
        ((ServerViewHolder) holder).checkBox.setChecked(HomeBaseActivity.sessionId.equals(
                servers.get(position).getUrlId()));

    }

    /**
     * Holds the checkbox, title and URL views from change_server_item; the lookups are not checked
     * for null.
     */
    public class ServerViewHolder extends RecyclerView.ViewHolder {

        public AppCompatCheckBox checkBox;
        public TextView titleView;
        public TextView urlView;

        public ServerViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.server_select_checkbox);
            titleView = itemView.findViewById(R.id.server_title);
            urlView = itemView.findViewById(R.id.server_url);
        }
    }
}
