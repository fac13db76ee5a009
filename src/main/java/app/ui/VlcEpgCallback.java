/*
 * Retrofit callback that fills the VLC player fragment's EPG title and subtitle views from the
 * first listing in the response. Text is decoded from Base64 as UTF-8 when possible and shown raw
 * otherwise. A null body, an empty listing list, or a failed call all show "No Information".
 */
package app.ui;

import com.ixbeza.iboplayerpro.fragments.VLCPlayerFragment;
import com.ixbeza.iboplayerpro.models.XtreamEpgInfoModel;

import java.nio.charset.StandardCharsets;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VlcEpgCallback implements Callback<XtreamEpgInfoModel> {
    public final VLCPlayerFragment fragment;

    public VlcEpgCallback(VLCPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<XtreamEpgInfoModel> call, Response<XtreamEpgInfoModel> response) {
        XtreamEpgInfoModel latestEpg = response.body();
        if (latestEpg != null && latestEpg.getEpg_listings().size() > 0) {
            // If either field fails to decode, the catch writes both raw, so a title that already
            // decoded is replaced.
            try {
                fragment.epgTitle.setText(new String(android.util.Base64.decode(latestEpg.getEpg_listings().get(0).getTitle(), 0), StandardCharsets.UTF_8));
                fragment.epgSubTitle.setText(new String(android.util.Base64.decode(latestEpg.getEpg_listings().get(0).getDescription(), 0), StandardCharsets.UTF_8));
            } catch (Exception e) {
                fragment.epgTitle.setText(latestEpg.getEpg_listings().get(0).getTitle());
                fragment.epgSubTitle.setText(latestEpg.getEpg_listings().get(0).getDescription());
            }
        } else {
            fragment.epgTitle.setText("No Information");
            fragment.epgSubTitle.setText("No Information");
        }
    }

    @Override
    public void onFailure(Call<XtreamEpgInfoModel> call, Throwable throwable) {
        fragment.epgTitle.setText("No Information");
        fragment.epgSubTitle.setText("No Information");
    }
}
