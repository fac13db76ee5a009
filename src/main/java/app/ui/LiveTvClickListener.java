/*
 * Button handler for the live TV screen; kind chooses the action. 0 toggles the favorite flag of
 * the selected channel, updates its icon and row, and saves the change to the repository. 1
 * forwards to the activity's Back handling. Any other value opens a new search screen in place of
 * the current one.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.iboplayerpro.fragments.SearchFragment;
import com.ixbeza.legendpro.R;

import app.stream.RepositoryProvider;
import kotlin.jvm.internal.Intrinsics;
import app.stream.StreamCategory;
import app.stream.StreamInfo;
import app.stream.StreamRepository;

public final class LiveTvClickListener implements View.OnClickListener {
    public final int kind;
    public final LiveTvFragment fragment;

    public LiveTvClickListener(LiveTvFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                LiveTvFragment fragment = this.fragment;
                int i = LiveTvFragment.DEFAULT_INDEX;
                // selectedChannel must index an existing channel. For example, with 5 channels and
                // selectedChannel 5 nothing happens.
                if (fragment.channelModels.isEmpty() || fragment.channelModels.size() <= fragment.selectedChannel) {
                    return;
                }
                Object obj = fragment.channelModels.get(fragment.selectedChannel);
                StreamInfo streamInfo = (StreamInfo) obj;
                streamInfo.isFavorite = !streamInfo.isFavorite;
                // A filled heart shows the channel is now a favorite; an outline shows it is not.
                View view2 = fragment.findCachedView(R.id.favorite_button);
                ((ImageView) view2).setImageResource(streamInfo.isFavorite ? R.drawable.outline_favorite_white_24 : R.drawable.outline_favorite_border_white_24);
                if (streamInfo.isFavorite) {
                    // The streamCount of the category at index 1 of liveCategories goes up by one
                    // when a channel is marked favorite and down by one when the mark is cleared.
                    RepositoryProvider.getRepository(fragment.requireContext()).liveCategories.get(1).streamCount++;
                } else {
                    RepositoryProvider.getRepository(fragment.requireContext()).liveCategories.get(1).streamCount--;
                }
                // Redraws the row so its favorite mark matches; channelAdapter must not be null at
                // this point.
                RecyclerView.Adapter adapter = fragment.channelAdapter;
                adapter.notifyItemChanged(fragment.selectedChannel);
                // Both the changed category count and the stream itself are saved, so the toggle
                // lasts beyond this screen.
                StreamRepository repository = RepositoryProvider.getRepository(fragment.requireContext());
                StreamCategory streamCategory = RepositoryProvider.getRepository(fragment.requireContext()).liveCategories.get(1);
                repository.saveCategory(streamCategory);
                RepositoryProvider.getRepository(fragment.requireContext()).saveStream(streamInfo);
                return;
            }
            case 1:
                LiveTvFragment fragment = this.fragment;
                int i = LiveTvFragment.DEFAULT_INDEX;
                // The activity's Back handling also reaches callbacks registered with its
                // back-pressed dispatcher.
                fragment.requireActivity().onBackPressed();
                return;
            default:
                LiveTvFragment fragment2 = this.fragment;
                int i2 = LiveTvFragment.DEFAULT_INDEX;
                // A new SearchFragment is created on each click and kept in searchFragment.
                fragment2.searchFragment = SearchFragment.newInstance("", "", 1);
                FragmentManager fragmentManager = fragment2.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                SearchFragment searchFragment = fragment2.searchFragment;
                // Replaces the content of fragment_layout under the tag LIVE_TV. Adding to the
                // back stack lets Back return to the live TV screen.
                transaction.replace(R.id.fragment_layout, searchFragment, "LIVE_TV");
                transaction.addToBackStack(null);
                transaction.commit();
                return;
        }
    }
}
