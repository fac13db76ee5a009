/*
 * Lists stream categories with a checkbox on each row that shows whether the category is hidden.
 * Binding only reads isHidden; nothing here writes a checkbox change back to the category.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.legendpro.R;

import java.util.ArrayList;

import app.stream.StreamCategory;

public class HideCategoryAdapter extends RecyclerView.Adapter {

    public ArrayList<StreamCategory> categories;

    public Context context;

    public HideCategoryAdapter(ArrayList<StreamCategory> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // categories must be non-null, since its size is read directly.
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.hide_category_item, parent, false);
        return new HideCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ((HideCategoryViewHolder) holder).titleView.setText(categories.get(position).title);
        ((HideCategoryViewHolder) holder).checkBox.setChecked(categories.get(position).isHidden);

    }

    /**
     * Holds the checkbox and title found in hide_category_item. The lookups are not checked, so a
     * missing id surfaces as an exception at bind time.
     */
    public class HideCategoryViewHolder extends RecyclerView.ViewHolder {

        public AppCompatCheckBox checkBox;
        public TextView titleView;

        public HideCategoryViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.category_select_checkbox);
            titleView = itemView.findViewById(R.id.category_title);
        }
    }
}
