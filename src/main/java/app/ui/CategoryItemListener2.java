/*
 * Handles clicks in the hide-categories screen. With id 0 it reacts to the content-type list: it
 * takes the live, movie or series categories from the shared repository, records the type in the
 * owner's firstVisibleIndex, moves the highlight and fills the second grid with those categories.
 * With any other id it reacts to that grid: it flips the clicked category's hidden flag, saves it
 * and copies the flag onto each stream of that category. The owner fragment holds the shared
 * state, so an id-0 click must set firstVisibleIndex and visibleCategories before a grid click
 * uses them.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.stream.RepositoryProvider;
import app.stream.StreamCategory;
import app.stream.StreamInfo;
import app.stream.StreamRepository;
import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.HideCategoryAdapter;
import app.ui2.ItemClickSupport;

import com.ixbeza.legendpro.R;

import java.util.ArrayList;

public final class CategoryItemListener2 implements ItemClickSupport.ItemClickListener {
    /**
     * Selects the branch: 0 for the content-type list, any other value for the category grid.
     */
    public final int id;
    public final HideCategoriesFragment owner;

    @Override
    public final void onItemClick(RecyclerView recyclerView,
                                  int position,
                                  View view) {
        switch (id) {
            case 0: {
                HideCategoriesFragment fragment = owner;

                ArrayList<StreamCategory> fullcat;
                ArrayList<StreamCategory> cate = new ArrayList<>();

                // Position 0 or any unlisted position means live (type 1), 1 means movies (type 2)
                // and 2 means series (type 3); for example, position 1 with seven movie categories
                // sets type 2 and shows the categories at indexes 3 to 6.
                switch (position) {
                    case 0:
                    default:

                        fragment.firstVisibleIndex = 1;
                        fullcat = RepositoryProvider.getRepository(fragment.requireContext()).liveCategories;
                        break;
                    case 1:
                        fragment.firstVisibleIndex = 2;
                        fullcat = RepositoryProvider.getRepository(fragment.requireContext()).movieCategories;
                        break;
                    case 2:
                        fragment.firstVisibleIndex = 3;
                        fullcat = RepositoryProvider.getRepository(fragment.requireContext()).seriesCategories;
                }

                // the first three entries of the list are left out
                if (fullcat.size() > 3) {
                    for (int i = 3; i < fullcat.size(); i++) {
                        cate.add(fullcat.get(i));
                    }
                }
                fragment.visibleCategories = cate;
                CategoryAdapter categoriesAdapter = fragment.categoriesAdapter;
                // The new row is marked and redrawn, then the previously marked row is redrawn,
                // and only then is lastVisibleIndex overwritten; doing the overwrite first would
                // leave the old row showing its highlight.
                categoriesAdapter.selectedPosition = position;
                RecyclerView.Adapter adapter = fragment.categoriesAdapter;
                adapter.notifyItemChanged(position);

                adapter = fragment.categoriesAdapter;
                adapter.notifyItemChanged(fragment.lastVisibleIndex);
                fragment.lastVisibleIndex = position;
                // A new adapter is built on every type click so that the grid shows the freshly
                // filled visibleCategories list, and focus then moves to that grid.
                fragment.hiddenCategoriesAdapter = new HideCategoryAdapter(fragment.visibleCategories, fragment.getContext());
                RecyclerView grid = (VerticalGridView) fragment.requireView().findViewById(R.id.hide_categories_recycler_view);
                grid.setAdapter(fragment.hiddenCategoriesAdapter);
                ViewGroup group = (VerticalGridView) fragment.requireView().findViewById(R.id.hide_categories_recycler_view);
                group.requestFocus();
                break;
            }
            default: {
                HideCategoriesFragment fragment = owner;

                // position indexes visibleCategories as the last type click filled it; the flipped
                // flag is redrawn and saved before any stream is touched.
                ArrayList<StreamCategory> visibleCategories = fragment.visibleCategories;
                visibleCategories.get(position).isHidden =
                        !visibleCategories.get(position).isHidden;
                HideCategoryAdapter adapter = fragment.hiddenCategoriesAdapter;
                adapter.notifyItemChanged(position);

                StreamRepository repo =
                        RepositoryProvider.getRepository(fragment.requireContext());
                ArrayList<StreamCategory> categories = fragment.visibleCategories;
                repo.saveCategory(categories.get(position));
                categories = fragment.visibleCategories;
                StreamCategory selectedCategory = categories.get(position);

                ArrayList<StreamInfo> list =
                        new ArrayList<>();
                ArrayList<StreamInfo> streams;

                // firstVisibleIndex picks the stream list: 1 for live, 2 for movies and any other
                // value for series, matching the type chosen in the id-0 branch.
                int lastVisibleIndex = fragment.firstVisibleIndex;
                switch (lastVisibleIndex) {
                    case 1:
                        streams = RepositoryProvider.getRepository(fragment.requireContext()).liveStreams;
                        break;
                    case 2:
                        streams = RepositoryProvider.getRepository(fragment.requireContext()).movieStreams;
                        break;
                    default:
                        streams = RepositoryProvider.getRepository(fragment.requireContext()).seriesStreams;
                }

                // the streams of the toggled category take over its hidden state
                for (StreamInfo stream : streams) {
                    // Streams with a null category id never match. The category id string is
                    // parsed on each pass, so a non-numeric id throws NumberFormatException, which
                    // this method does not catch.
                    Integer catId = stream.catId;

                    boolean hidden = false;
                    if (catId != null &&
                            (catId == Integer.parseInt(selectedCategory.categoryId))) {
                        hidden = true;
                    }
                    if (hidden) {
                        stream.isHidden = selectedCategory.isHidden;
                        list.add(stream);
                    }
                }
                // Only the streams whose flag changed are passed to updateStreams; if no stream
                // matches, the list is empty.
                RepositoryProvider.getRepository(fragment.requireContext()).updateStreams(list);
                break;
            }
        }
    }

    public CategoryItemListener2(HideCategoriesFragment owner, int kind) {
        id = kind;
        this.owner = owner;
    }
}
