package com.ixbeza.iboplayerpro.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbeza.legendpro.R;

public class ChangeServerFragment_ViewBinding implements Unbinder {
    private final ChangeServerFragment target;

    public ChangeServerFragment_ViewBinding(ChangeServerFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.servers_recycler_view, "field 'recyclerView'", VerticalGridView.class);
        target.deviceInfo = Utils.findRequiredViewAsType(source, R.id.device_info, "field 'deviceInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        target.recyclerView = null;
        target.deviceInfo = null;
    }
}
