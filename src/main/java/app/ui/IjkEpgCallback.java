/*
 * Handles the EPG response for the IJK player fragment by putting the first listing's title and
 * description into the fragment's two EPG text views. Callback b receives responses and callback a
 * receives failures. Both fields are first read as Base64 and decoded as UTF-8, and the raw
 * strings are shown if decoding throws. A null body, an empty listing list, or a failed call all
 * show "No Information".
 */
package app.ui;

import com.ixbeza.iboplayerpro.fragments.IJKPlayerFragment;
import com.ixbeza.iboplayerpro.models.XtreamEpgInfoModel;

import java.nio.charset.StandardCharsets;

public class IjkEpgCallback implements db.d_2<XtreamEpgInfoModel> {
    public final IJKPlayerFragment playerFragment;

    public IjkEpgCallback(IJKPlayerFragment fragment) {
        playerFragment = fragment;
    }

    @Override
    public void b(db.b_2<XtreamEpgInfoModel> call, db.y_2<XtreamEpgInfoModel> response) {
        XtreamEpgInfoModel latestEpg = response.b;
        if (latestEpg == null || latestEpg.getEpg_listings().size() <= 0) {
            playerFragment.epgTitle.setText("No Information");
            playerFragment.epgSubTitle.setText("No Information");
            return;
        }
        try {
            // Flag 0 is Base64.DEFAULT. Text that is not valid Base64 makes decode throw, and the
            // catch then rewrites both fields raw, so a title that decoded is replaced when only
            // the description fails.
            playerFragment.epgTitle.setText(new String(android.util.Base64.decode(latestEpg.getEpg_listings().get(0).getTitle(), 0), StandardCharsets.UTF_8));
            playerFragment.epgSubTitle.setText(new String(android.util.Base64.decode(latestEpg.getEpg_listings().get(0).getDescription(), 0), StandardCharsets.UTF_8));
        } catch (Exception e) {
            playerFragment.epgTitle.setText((latestEpg.getEpg_listings().get(0).getTitle()));
            playerFragment.epgSubTitle.setText(latestEpg.getEpg_listings().get(0).getDescription());
        }
    }

    @Override
    public void a(db.b_2<XtreamEpgInfoModel> call, Throwable throwable) {
        playerFragment.epgTitle.setText("No Information");
        playerFragment.epgSubTitle.setText("No Information");
    }
}
