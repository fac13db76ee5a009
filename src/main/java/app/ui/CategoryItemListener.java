/*
 * Handles taps and long presses on a CategoriesFragment's grid. A long press starts sort mode: it
 * dims the surrounding views, highlights the selected row and registers the fragment's back
 * callback. A tap during sort mode ends it and records the tapped row as the new selection. A tap
 * outside sort mode opens the category, or first asks for the parental password when the title
 * looks adult.
 */
package app.ui;

import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.stream.StreamCategory;
import app.ui.adapter.CategoryAdapter;
import app.ui2.ItemClickSupport;
import com.ixbeza.iboplayerpro.utility.CustomVerticalGridView;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

public final class CategoryItemListener implements ItemClickSupport.ItemClickListener,
        ItemClickSupport.ItemLongClickListener {
    public final CategoriesFragment owner;
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                CategoriesFragment owner = this.owner;
                // The same tap means different things in each mode, so the mode is read from the
                // grid on every tap instead of being stored here.
                if (((CustomVerticalGridView) owner.findCachedView(R.id.category_recycler_view)).getSortMode()) {
                    owner.exitSortMode();
                    CategoryAdapter adapter = owner.categoryAdapter;
                    if (adapter != null) {
                        // The new selection goes to the adapter, then the row named by the old
                        // static value is redrawn, and only then is the static value updated. The
                        // order matters because lastSelectedPosition must still hold the old row
                        // when that row is notified.
                        adapter.selectedPosition = position;
                    }
                    if (adapter != null) {
                        adapter.notifyItemChanged(CategoriesFragment.lastSelectedPosition);
                    }
                    CategoriesFragment.lastSelectedPosition = position;
                } else {
                    ArrayList<StreamCategory> categories = owner.categories;
                    // Locale.ROOT keeps the match independent of the device language. For example,
                    // "ADULT Movies" becomes "adult movies", contains "adult" and goes to the
                    // password dialog.
                    String name = categories.get(position).title.toLowerCase(Locale.ROOT);
                    // Adult categories are opened only after the parental control password
                    if (name.contains("adult") || name.contains("xxx") || name.contains("+18")
                            || name.contains("18+")) {
                        owner.showParentalPasswordDialog(position);
                    } else {
                        owner.openCategory(position);
                    }
                }
            }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, int position, View v) {
        CategoriesFragment owner = this.owner;
        Iterator<View> iterator = Arrays.asList(owner.findCachedView(R.id.search_button),
                owner.findCachedView(R.id.logo_image_view), owner.findCachedView(R.id.categories_guide)).iterator();
        while (iterator.hasNext()) {
            View view = iterator.next();
            // setForeground is available only from API 23.
            if (Build.VERSION.SDK_INT >= 23) {
                view.setForeground(ContextCompat.getDrawable(owner.requireContext(), R.color.black_overlay));
            }
        }
        CategoryAdapter adapter = owner.categoryAdapter;
        if (adapter != null) {
            adapter.highlightFocused = true;
        }
        if (adapter != null) {
            adapter.focusedPosition = ((CustomVerticalGridView) owner.findCachedView(R.id.category_recycler_view)).getSelectedPosition();
        }
        if (adapter != null) {
            adapter.notifyItemChanged(((CustomVerticalGridView) owner.findCachedView(R.id.category_recycler_view)).getSelectedPosition());
        }
        ((CustomVerticalGridView) owner.findCachedView(R.id.category_recycler_view)).setCategory(true);
        ((CustomVerticalGridView) owner.findCachedView(R.id.category_recycler_view)).setSortMode(true);
        // Registered with the fragment as lifecycle owner, so the dispatcher drops it when the
        // fragment is destroyed; exitSortMode removes it sooner.
        owner.requireActivity().getOnBackPressedDispatcher().addCallback(owner, owner.backCallback);
        return true;
    }

    /**
     * kind is accepted but not stored, so every instance behaves the same.
     */
    public CategoryItemListener(CategoriesFragment owner, int kind) {
        this.owner = owner;
    }
}
