/*
 * Checks a parental-control password typed into a dialog, for one of three fragments chosen by the
 * constructor used. The input is compared with APP_PASSWORD in the "preibo" shared preferences, or
 * with a fixed default when none is stored. A match dismisses the dialog and opens the category at
 * index. A mismatch shows a toast, dismisses the dialog and asks again for the same index. Empty
 * input only shows a toast.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbeza.iboplayerpro.fragments.MoviesSeriesFragment;
import com.ixbeza.legendpro.R;

import java.util.Objects;

public final class PasswordDialogListener implements DialogInterface.OnClickListener {
    /**
     * Set only by the constructor: 0 for LiveTvFragment, 1 for CategoriesFragment, 2 for
     * MoviesSeriesFragment.
     */
    public final int kind;

    public final EditText editText;
    /**
     * The cast in onClick relies on kind matching the fragment type stored here.
     */
    public final Object target;
    public final int index;

    public PasswordDialogListener(EditText editText, CategoriesFragment target, int index) {
        this.kind = 1;
        this.editText = editText;
        this.target = target;
        this.index = index;
    }

    public PasswordDialogListener(EditText editText, LiveTvFragment target, int index) {
        this.kind = 0;
        this.editText = editText;
        this.target = target;
        this.index = index;
    }

    /**
     * This constructor takes target before editText, unlike the other two; the fields end up the
     * same.
     */
    public PasswordDialogListener(MoviesSeriesFragment target, EditText editText, int index) {
        this.kind = 2;
        this.target = target;
        this.editText = editText;
        this.index = index;
    }

    /**
     * Each branch reads the stored password at click time, so a changed password applies to the
     * next attempt.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                EditText editText = this.editText;
                LiveTvFragment fragment = (LiveTvFragment) this.target;
                int index = this.index;
                int i = LiveTvFragment.DEFAULT_INDEX;
                String input = editText.getText().toString();
                // An empty field is reported before any comparison, so an empty stored password
                // can never match.
                if (input.equals("")) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.enter_all_fields), Toast.LENGTH_SHORT).show();
                } else if (input.equals(fragment.requireActivity().getSharedPreferences("preibo", Context.MODE_PRIVATE).getString("APP_PASSWORD", "00000"))) {
                    dialog.dismiss();
                    fragment.selectCategory(index);
                } else {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    // Re-asking for the same index lets the user try again after a wrong entry.
                    fragment.showParentalDialog(index);
                }
                return;
            }
            case 1: {
                EditText editText = this.editText;
                CategoriesFragment mCategoriesFragment = (CategoriesFragment) this.target;
                int position = this.index;
                int i = CategoriesFragment.lastSelectedPosition;
                String input = editText.getText().toString();
                if (input.equals("")) {
                    Toast.makeText(mCategoriesFragment.requireContext(), mCategoriesFragment.getString(R.string.enter_all_fields), Toast.LENGTH_SHORT).show();
                } else if (input.equals(mCategoriesFragment.requireActivity().getSharedPreferences("preibo", Context.MODE_PRIVATE).getString("APP_PASSWORD", "00000"))) {
                    dialog.dismiss();
                    // CategoriesFragment opens the category with openCategory and asks again with
                    // showParentalPasswordDialog; the flow is otherwise the same as the live TV
                    // branch.
                    mCategoriesFragment.openCategory(position);
                } else {
                    Toast.makeText(mCategoriesFragment.requireContext(), mCategoriesFragment.getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    mCategoriesFragment.showParentalPasswordDialog(position);
                }
                return;
            }
            default: {
                MoviesSeriesFragment fragment = (MoviesSeriesFragment) this.target;
                EditText editText = this.editText;
                int index = this.index;
                int i = MoviesSeriesFragment.DEFAULT_INDEX;
                // Throws NullPointerException before the input is read if the target is null.
                Objects.requireNonNull(fragment);
                String input = editText.getText().toString();
                // The checks are in a different order here but the outcomes match the other two
                // branches.
                if (!input.equals("")) {
                    if (input.equals(fragment.requireActivity().getSharedPreferences("preibo", Context.MODE_PRIVATE).getString("APP_PASSWORD", "00000"))) {
                        dialog.dismiss();
                        fragment.selectCategory(index);
                    } else {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        fragment.showParentalControlDialog(index);
                    }
                } else {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.enter_all_fields), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
