package com.ixbeza.iboplayerpro.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbeza.legendpro.R;

public class ChangeServerDialogFragment_ViewBinding implements Unbinder {
    private final ChangeServerDialogFragment target;

    public ChangeServerDialogFragment_ViewBinding(ChangeServerDialogFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.servers_recycler_view, "field 'recyclerView'", VerticalGridView.class);
        target.exitButton = Utils.findRequiredViewAsType(source, R.id.exit_button, "field 'exitButton'", AppCompatButton.class);
        target.deviceInfo = Utils.findRequiredViewAsType(source, R.id.device_info, "field 'deviceInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        target.recyclerView = null;
        target.exitButton = null;
        target.deviceInfo = null;
    }
}
