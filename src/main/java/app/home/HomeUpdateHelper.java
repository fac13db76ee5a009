package app.home;

import Ld.e.v.e.l.o.p.e.d.b.y.b.o.x.b.r.a.p.k.s.r.e.b.r.a.n.d.Boom;

import app.api.ApiClient;
import app.api.PanelService;

import com.ixbeza.iboplayerpro.models.IboUpdatePostBody;

import unnamed.SHADEEDSettings;

/**
 * Update check of the Home screen (HomeBaseActivity.homeUtil). The panel's reply goes to a
 * HomeUpdateCallback, which offers a newer app version.
 */
public class HomeUpdateHelper {
    public final HomeBaseActivity activity;

    public HomeUpdateHelper(HomeBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks the panel which app versions it offers; the call runs in the background.
     */
    public void updateAppAsync(HomeUpdateCallback callback) {
        PanelService service = (PanelService) ApiClient.getInstance(Boom.resolve(SHADEEDSettings.PanelKey)).service;
        service.checkUpdate(new IboUpdatePostBody()).enqueue(callback);
    }

    /**
     * A newer version, once offered, must be installed: the prompt then has no "No" and cannot be
     * cancelled.
     */
    public void checkVersionForceUpdate(HomeUpdateCallback callback) {
        callback.forceUpdate = true;
    }
}
