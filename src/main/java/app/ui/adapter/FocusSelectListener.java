/*
 * Focus listener shared by two holder types. It mirrors a view's focus state onto the selected
 * state of either a channel title or a poster view, and the constructor chosen fixes kind and
 * target.
 */
package app.ui.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FocusSelectListener implements View.OnFocusChangeListener {

    // 0: channel item holder, 1: poster item holder
    public final int kind;

    public final Object target;

    public FocusSelectListener(ChannelAdapter.ChannelViewHolder holder) {
        kind = 0;
        target = holder;
    }

    public FocusSelectListener(PosterGridAdapter.PosterViewHolder holder) {
        kind = 1;
        target = holder;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Only the constructors set kind, to 0 or 1; any value other than 0 is handled as a poster
        // holder.
        switch (kind) {
            case 0:
                ChannelAdapter.ChannelViewHolder holder = (ChannelAdapter.ChannelViewHolder) target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                holder.titleView.setSelected(hasFocus);
                return;
            default:
                ((PosterGridAdapter.PosterViewHolder) target).posterView.setSelected(hasFocus);
                return;
        }
    }
}
