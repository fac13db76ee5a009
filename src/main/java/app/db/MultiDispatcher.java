/*
 * Routes fragment results and RecyclerView item clicks to one of several screens, chosen by the
 * kind code fixed at construction: 15 for MainActivity, 16 for MenuFragment, 17 for
 * PlayerOptionsFragment, 18 for SortOptionsFragment and 19 for ThemesFragment. Each callback casts
 * the stored target back to the class its kind expects, so a dispatcher must only be registered
 * for the callback its target handles. Item clicks either navigate (menu), report the choice to
 * the parent fragment manager as a fragment result and dismiss the dialog (player and sort
 * options), or persist a preference and restyle the activity (themes). Choices that must persist
 * are written to one shared preferences file.
 */
package app.db;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.RecyclerView;

import app.strings.StringDecoder;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.os.BundleKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import app.ui.MenuFragment;
import app.ui.PlayerOptionsFragment;
import app.ui.SettingsFragment;
import app.ui.SortOptionsFragment;
import app.ui.ThemesFragment;
import app.ui.adapter.ThemesAdapter;
import app.ui2.ItemClickSupport;

import com.ixbeza.iboplayerpro.IBOApplication;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.fragments.ChangeServerFragment;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;
import com.ixbeza.legendpro.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class MultiDispatcher implements
        FragmentResultListener,
        ItemClickSupport.ItemClickListener {
    // Selects which callback body runs; set by the constructor.
    public final int kind;
    /**
     * Screen the callbacks act on; its runtime class must match kind, since each callback body
     * casts it without checking.
     */
    public final Object target;


    /**
     * Each constructor pairs its target with a kind code; onItemClick switches on that code, and
     * any code other than 16, 17 or 18 falls to the themes branch.
     */
    public MultiDispatcher(final MenuFragment menuFragment) {
        this.kind = 16;
        this.target = menuFragment;
    }

    public MultiDispatcher(final MainActivity mainActivity) {
        this.kind = 15;
        this.target = mainActivity;
    }

    public MultiDispatcher(final PlayerOptionsFragment playerOptionsFragment) {
        this.kind = 17;
        this.target = playerOptionsFragment;
    }

    public MultiDispatcher(final SortOptionsFragment sortOptionsFragment) {
        this.kind = 18;
        this.target = sortOptionsFragment;
    }

    public MultiDispatcher(final ThemesFragment themesFragment) {
        this.kind = 19;
        this.target = themesFragment;
    }



    @Override
    public void onFragmentResult(final String s, final Bundle bundle) {
        // Casts unconditionally, so this listener only works when built from the MainActivity
        // constructor; any other target throws ClassCastException here.
        final MainActivity mainActivity = (MainActivity) this.target;
        final KeyEvent lastKeyEvent = MainActivity.lastKeyEvent;
        Objects.requireNonNull(mainActivity);
        // A result under the expected request key carries, under the same key, the int passed to
        // showFragment; results under any other key are ignored.
        if (s.equals(StringDecoder.decode("ScKit-edf54b14b02c98643c89cfa609d82550", "ScKit-eb3c23223e902cf8"))) {
            mainActivity.showFragment(bundle.getInt(StringDecoder.decode("ScKit-edf54b14b02c98643c89cfa609d82550", "ScKit-eb3c23223e902cf8")));
        }
    }


    @Override
    public void onItemClick(final RecyclerView recyclerView, final int i, final View view) {
        // Only kinds 16 to 19 are expected here; kind 15 would also reach the default branch and
        // fail its ThemesFragment cast.
        switch (this.kind) {
            case 16: {
                final MenuFragment menuFragment = (MenuFragment) this.target;
                // Default module for position 0; position 2 changes it to 3 below, so positions 0,
                // 1 and 2 open modules 1, 2 and 3.
                int section = 1;
                // Recorded before branching, so it is updated even for positions that lead to no
                // action.
                menuFragment.selectedIndex = i;
                if (i != 0) {
                    if (i == 1) {
                        menuFragment.openModule(2);
                        return;
                    }
                    if (i != 2) {
                        final FragmentTransaction transaction;
                        final Fragment fragment;
                        if (i == 3) {
                            // The fragment is created once and cached on MenuFragment, so later
                            // clicks reuse the same instance and its state.
                            if (menuFragment.changeServerFragment == null) {
                                menuFragment.changeServerFragment = new ChangeServerFragment();
                            }
                            final FragmentManager manager = menuFragment.getActivity().getSupportFragmentManager();
                            transaction = manager.beginTransaction();
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            fragment = menuFragment.changeServerFragment;
                        } else if (i == 4) {
                            if (menuFragment.settingsFragment == null) {
                                final SettingsFragment settingsFragment = new SettingsFragment();
                                // The two empty string arguments are set only when the settings
                                // fragment is first built, not on later reuse.
                                final Bundle bundle = new Bundle();
                                bundle.putString(StringDecoder.decode("ScKit-10a3ee47e2e7ddcdb24b1f4c5020cfc7", "ScKit-bde178d9d1934248"), "");
                                bundle.putString(StringDecoder.decode("ScKit-21a2e7795917a877344b2e895222c493", "ScKit-bde178d9d1934248"), "");
                                settingsFragment.setArguments(bundle);
                                menuFragment.settingsFragment = settingsFragment;
                            }
                            final FragmentManager manager = menuFragment.getActivity().getSupportFragmentManager();
                            transaction = manager.beginTransaction();
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            fragment = menuFragment.settingsFragment;
                        } else {
                            // Position 5 stores a fixed value under PLAYLIST_URL, starts
                            // SplashActivityK and finishes this activity; positions above 5 return
                            // without any action.
                            if (i == 5) {
                                menuFragment.requireContext().getSharedPreferences(StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd", "ScKit-e8ad94b5cb2e7bfc"), 0).edit().putString("PLAYLIST_URL", "aehbvhdbv").apply();
                                final Intent intent = new Intent(menuFragment.requireActivity(), SplashActivityK.class);
                                menuFragment.requireActivity().startActivity(intent);
                                menuFragment.requireActivity().finish();
                            }
                            return;
                        }
                        // Shared tail for positions 3 and 4: the chosen fragment replaces
                        // fragment_layout with a fade, and the transaction is added to the back
                        // stack so Back reverses it.
                        transaction.replace(R.id.fragment_layout, fragment, null);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        return;
                    }
                    section = 3;
                }
                menuFragment.openModule(section);
                return;
            }
            case 17: {
                final PlayerOptionsFragment playerOptionsFragment = (PlayerOptionsFragment) this.target;
                final int zeroValue = PlayerOptionsFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(playerOptionsFragment, "this$0");
                // The clicked position is sent unchanged as the "OptionRequest" result, and
                // dismiss() is called afterwards.
                playerOptionsFragment.getParentFragmentManager().setFragmentResult(StringDecoder.decode("ScKit-271afbececc71a914ce1886764d8318b", "ScKit-eb81ddde8b65c16e"),
                        BundleKt.bundleOf(new Pair[]{new Pair<String, Integer>(StringDecoder.decode("ScKit-271afbececc71a914ce1886764d8318b", "ScKit-eb81ddde8b65c16e"), i)}));
                playerOptionsFragment.dismiss();
                return;
            }
            case 18: {
                final SortOptionsFragment sortOptionsFragment = (SortOptionsFragment) this.target;
                final int defaultValue = SortOptionsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(sortOptionsFragment, "this$0");
                final int sortPreference;
                // Positions 1 to 4 map to codes 112 to 115; position 0 and every other position
                // give 111. For example, clicking position 3 stores and reports 114.
                switch (i) {
                    case 1:
                        sortPreference = 112;
                        break;
                    case 2:
                        sortPreference = 113;
                        break;
                    case 3:
                        sortPreference = 114;
                        break;
                    case 4:
                        sortPreference = 115;
                        break;
                    default:
                        sortPreference = 111;
                        break;
                }
                ((MainActivity) sortOptionsFragment.requireActivity()).getSharedPreferences(StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd", "ScKit-e8ad94b5cb2e7bfc"), 0).edit().putInt("SORT_PREFERENCE", sortPreference).apply();
                // The code is saved to SORT_PREFERENCE first and then sent to the parent fragment
                // manager under SortRequest, with the bundle key equal to the request key, before
                // the dialog closes.
                sortOptionsFragment.getParentFragmentManager().setFragmentResult("SortRequest",
                        BundleKt.bundleOf(new Pair[]{new Pair<String, Integer>("SortRequest", sortPreference)}));
                sortOptionsFragment.dismiss();
                return;
            }
            default: {
                final ThemesFragment themesFragment = (ThemesFragment) this.target;
                final int defaultValue = ThemesFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(themesFragment, "this$0");
                Intrinsics.checkNotNullParameter(recyclerView, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 2>");
                // The click position is stored on both the fragment and its adapter so the adapter
                // can highlight it after the refresh below.
                themesFragment.selectedPosition = i;
                final ThemesAdapter themesAdapter = themesFragment.themesAdapter;
                // A null adapter throws UninitializedPropertyAccessException, so the adapter must
                // be set before clicks are delivered.
                if (themesAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("themesAdapter");
                    throw null;
                }
                themesAdapter.selectedIndex = i;
                final MainActivity mainActivity = (MainActivity) themesFragment.requireActivity();
                // Position 0 is the built-in Default Theme, so list entries are offset by one:
                // position 2 gives n = 1 and stores the name of the second theme in the user's
                // list.
                final int n = themesFragment.selectedPosition - 1;
                if (n == -1) {
                    mainActivity.getSharedPreferences(StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd", "ScKit-e8ad94b5cb2e7bfc"), 0).edit().putString(StringDecoder.decode("ScKit-d6235ae78a69a6db39ddc877b0d1fc7cbd2cfd34e0e56c71d213e1f8db6cbad7", "ScKit-e8ad94b5cb2e7bfc"), "Default Theme").apply();
                }
                else if (n < IBOApplication.userInfo.getData().getThemes().size()) {
                    // Positions past the end of the user's theme list store nothing but still
                    // refresh the list and apply the theme below.
                    mainActivity.getSharedPreferences(StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd", "ScKit-e8ad94b5cb2e7bfc"), 0).edit().putString(StringDecoder.decode("ScKit-d6235ae78a69a6db39ddc877b0d1fc7cbd2cfd34e0e56c71d213e1f8db6cbad7", "ScKit-e8ad94b5cb2e7bfc"),
                            ((IboOldUserInfoModel.Data.Theme) IBOApplication.userInfo.getData().getThemes().get(n)).getName()).apply();
                }
                final RecyclerView.Adapter themesAdapter2 = themesFragment.themesAdapter;
                if (themesAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("themesAdapter");
                    throw null;
                }
                // Redraws every row so the new selection is shown; applyTheme then receives the
                // unshifted position, not n.
                themesAdapter2.notifyDataSetChanged();
                ((MainActivity) themesFragment.requireActivity()).applyTheme(themesFragment.selectedPosition);
                return;
            }
        }
    }

}
