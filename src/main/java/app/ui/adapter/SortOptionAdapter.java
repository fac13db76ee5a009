/*
 * Shows a fixed menu of five sort choices, each a title with an icon, and marks the current one
 * with a check. The constructor builds titles and icons in matching order, so index n in both
 * lists describes the same choice. selectedIndex picks the checked row, and callers must rebind
 * after changing it.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import com.ixbeza.legendpro.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SortOptionAdapter extends RecyclerView.Adapter {

    public Context context;

    public ArrayList<Integer> icons;

    public ArrayList<String> titles;

    /**
     * An index into the five choices: 0 number, 1 added, 2 rating, 3 A-Z, 4 Z-A. Any other value
     * leaves every row unchecked.
     */
    public int selectedIndex;

    public SortOptionAdapter(Context context, int selectedIndex) {

        this.context = context;
        this.selectedIndex = selectedIndex;
        // Both lists are filled in the same order; a title added without a matching icon would
        // throw when that row binds.
        titles = new ArrayList<>();
        icons = new ArrayList<>();

        titles.add("Sort by Number");
        titles.add("Sort by Added");
        titles.add("Sort by Rating");
        titles.add("Sort by A-Z");
        titles.add("Sort by Z-A");

        icons.add(R.drawable.outline_format_list_numbered_white_36);
        icons.add(R.drawable.outline_published_with_changes_white_36);
        icons.add(R.drawable.outline_star_half_white_36);
        icons.add(R.drawable.outline_sort_by_alpha_white_36);
        // A-Z and Z-A share the same icon, so only their titles tell them apart.
        icons.add(R.drawable.outline_sort_by_alpha_white_36);
    }

    @Override
    public int getItemCount() {
        // titles is always set in the constructor, so this is 5 unless a caller replaces the list.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.option_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…tion_item, parent, false)");
        return new SortOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SortOptionViewHolder viewHolder = (SortOptionViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        viewHolder.titleView.setText(titles.get(position));
        Context context2 = context;
        // Without a context, neither the icon nor the check state is set and only the title is
        // updated.
        if (context2 != null) {
            ImageView imageView = viewHolder.iconView;
            Object obj = icons.get(position);
            Intrinsics.checkNotNullExpressionValue(obj, "optionIconList[position]");
            // icons holds boxed drawable ids, which are unboxed to the int that setImageResource
            // needs.
            imageView.setImageResource(((Number) obj).intValue());
            viewHolder.titleView.setChecked(position == selectedIndex);
            CheckedTextView checkedTextView = viewHolder.titleView;
            // The mark depends on the checked state set just above. Example: selectedIndex 3
            // checks the Sort by A-Z row and gives it the white check, while rows 0, 1, 2 and 4
            // get a transparent mark.
            checkedTextView.setCheckMarkDrawable(ContextCompat.getDrawable(context2,
                    (!viewHolder.titleView.isChecked()) ? R.color.transparent : R.drawable.outline_check_white_20));
        }
    }

    /**
     * Finds the option title and icon once per holder; each lookup throws if its id is missing
     * from option_item.
     */
    public final class SortOptionViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;

        public CheckedTextView titleView;

        public SortOptionViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.option_title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.option_title)");
            this.titleView = (CheckedTextView) findViewById;
            View findViewById2 = view.findViewById(R.id.option_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.option_icon)");
            this.iconView = (ImageView) findViewById2;
        }
    }
}
