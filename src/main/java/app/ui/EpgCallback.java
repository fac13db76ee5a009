package app.ui;

import android.widget.TextView;

import com.ixbeza.iboplayerpro.models.XtreamEpgInfoModel;
import com.ixbeza.legendpro.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the Live TV EPG labels (under the preview and in the full-screen banner) from the first
 * listing of an Xtream short EPG response. Later listings are ignored.
 */
public class EpgCallback implements Callback<XtreamEpgInfoModel> {
    public final LiveTvFragment fragment;

    public EpgCallback(LiveTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<XtreamEpgInfoModel> call, Response<XtreamEpgInfoModel> response) {
        // The reply may arrive after the screen's views are gone.
        if (fragment.getView() == null) {
            return;
        }
        XtreamEpgInfoModel xtreamEpg = response.body();
        if (xtreamEpg != null && xtreamEpg.getEpg_listings() != null && xtreamEpg.getEpg_listings().size() > 0) {
            XtreamEpgInfoModel.EpgListings listing = xtreamEpg.getEpg_listings().get(0);
            String title;
            String description;
            // Title and description arrive as Base64 text. If decoding throws, the raw strings
            // are shown instead.
            try {
                title = LiveTvFragment.decodeBase64(fragment, listing.getTitle());
                description = LiveTvFragment.decodeBase64(fragment, listing.getDescription());
            } catch (Exception e) {
                title = listing.getTitle();
                description = listing.getDescription();
            }
            ((TextView) fragment.findCachedView(R.id.epg_info_title)).setText(title);
            ((TextView) fragment.findCachedView(R.id.epg_title)).setText(title);
            ((TextView) fragment.findCachedView(R.id.epg_info_description)).setText(description);
            ((TextView) fragment.findCachedView(R.id.epg_sub_title)).setText(description);
        } else {
            showNoInformation();
        }
    }

    @Override
    public void onFailure(Call<XtreamEpgInfoModel> call, Throwable throwable) {
        if (fragment.getView() != null) {
            showNoInformation();
        }
    }

    private void showNoInformation() {
        ((TextView) fragment.findCachedView(R.id.epg_info_title)).setText(R.string.no_information);
        ((TextView) fragment.findCachedView(R.id.epg_title)).setText(R.string.no_information);
        ((TextView) fragment.findCachedView(R.id.epg_info_description)).setText(R.string.no_information);
        ((TextView) fragment.findCachedView(R.id.epg_sub_title)).setText(R.string.no_information);
    }
}
