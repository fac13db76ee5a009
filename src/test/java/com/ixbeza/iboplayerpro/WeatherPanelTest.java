package com.ixbeza.iboplayerpro;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.ui.MenuFragment;
import app.ui2.NetworkUtils;

import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.GeoWeatherStub;

/**
 * The Home menu finds its place through the IP echo and geolocation services and shows the
 * weather there (the stand-ins answer on 127.0.0.1:80; the host names are mapped by stubs/hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherPanelTest {

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
        NetworkUtils.cachedAddress = null;
        NetworkUtils.cachedLabel = null;
    }

    /** City of the caller's IP (London), min and max each in its own label, lat/lon sent. */
    @Test
    public void menuShowsWeatherOfTheCallersPlace() throws Exception {
        AtomicReference<Map<String, String>> weatherQuery = new AtomicReference<>();
        HttpServer services = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        services.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/data/2.5/weather")) {
                weatherQuery.set(GeoWeatherStub.query(exchange.getRequestURI().getRawQuery()));
            }
            GeoWeatherStub.HANDLER.handle(exchange);
        });
        services.start();
        try {
            MainActivity home = AppSession.openHome();
            MenuFragment menu = (MenuFragment) AppSession.shown(home);
            AppSession.waitFor(() -> menu.cityText.getText().length() > 0);
            assertEquals("London, GB", menu.cityText.getText().toString());
            // London row: temp_min 285.15 K = 12 degrees, temp_max 290.15 K = 17 degrees.
            assertEquals("12°", text(menu.minTempText));
            assertEquals("17°", text(menu.maxTempText));
            assertEquals("Feels Like Clouds", text(menu.weatherConditionText));
            assertEquals("51.5074", weatherQuery.get().get("lat"));
            assertEquals("-0.1278", weatherQuery.get().get("lon"));
        } finally {
            services.stop(0);
        }
    }

    static String text(TextView view) {
        return view.getText().toString();
    }
}
