/*
 * Opens Home with AppSession's default Xtream profile and checks the menu fragment is shown first.
 * Its tile list must hold six entries, and the account line must contain "demo", the user name in
 * the default playlist URL.
 */
package com.ixbeza.iboplayerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.MenuFragment;

import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.legendpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home opens on the menu with its six tiles and the account line. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
    }

    @Test
    public void homeShowsSixTilesAndAccount() {
        MainActivity home = AppSession.openHome();
        // shown idles the looper before looking up the fragment, so fragment transactions still
        // queued are applied first.
        assertTrue(AppSession.shown(home) instanceof MenuFragment);
        MenuFragment menu = (MenuFragment) AppSession.shown(home);
        RecyclerView tiles = menu.requireView().findViewById(R.id.module_list_view);
        assertEquals(6, tiles.getAdapter().getItemCount());
        String user = ((TextView) menu.requireView().findViewById(R.id.username_tv)).getText().toString();
        // The line's text is the failure message, so a failing run shows what was displayed.
        assertTrue(user, user.contains("demo"));
    }
}
