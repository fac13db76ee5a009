/*
 * Fills a PlayerFragment's program title and description from an Xtream EPG response, using only
 * the first listing. Both texts are decoded as base64 into UTF-8 strings; if decoding throws, the
 * raw strings are shown instead. A missing body, an empty listing or a failed call puts the
 * no_information string in both fields.
 */
package app.ui;

import android.util.Base64;
import android.widget.TextView;

import com.ixbeza.iboplayerpro.fragments.PlayerFragment;
import com.ixbeza.iboplayerpro.models.XtreamEpgInfoModel;
import com.ixbeza.legendpro.R;

import coroutine.ApiCall;
import coroutine.ApiCallback;
import coroutine.ApiResponse;

import java.nio.charset.StandardCharsets;

public class EpgInfoCallback implements ApiCallback<XtreamEpgInfoModel> {
    public final PlayerFragment fragment;

    public EpgInfoCallback(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiCall<XtreamEpgInfoModel> call, ApiResponse<XtreamEpgInfoModel> response) {
        XtreamEpgInfoModel xtreamEpg = response.body;
        // The size check guards the get(0) calls below.
        if (xtreamEpg != null && xtreamEpg.getEpg_listings().size() > 0) {
            try {
                TextView epgTitle = fragment.epgTitle;
                epgTitle.setText(new String(Base64.decode(xtreamEpg.getEpg_listings().get(0).getTitle(), Base64.DEFAULT), StandardCharsets.UTF_8));
                TextView epgSubTitle = fragment.epgSubTitle;
                epgSubTitle.setText(new String(Base64.decode(xtreamEpg.getEpg_listings().get(0).getDescription(), Base64.DEFAULT), StandardCharsets.UTF_8));
            } catch (Exception e) {
                // Base64.decode throws on text that is not valid base64, such as a plain title. If
                // only the description fails, the title that was already decoded is replaced by
                // its raw form here.
                fragment.epgTitle.setText(xtreamEpg.getEpg_listings().get(0).getTitle());
                fragment.epgSubTitle.setText(xtreamEpg.getEpg_listings().get(0).getDescription());
            }
        } else {
            // Both fields are reset so that text from the previous channel does not stay on
            // screen.
            fragment.epgTitle.setText(R.string.no_information);
            fragment.epgSubTitle.setText(R.string.no_information);
        }
    }

    @Override
    public void onFailure(ApiCall<XtreamEpgInfoModel> call, Throwable throwable) {
        // Network or parsing failures show the same placeholder as an empty response.
        fragment.epgTitle.setText(R.string.no_information);
        fragment.epgSubTitle.setText(R.string.no_information);
    }
}
