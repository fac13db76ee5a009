/*
 * Takes an IP address string from a Volley response, trims it, and passes a lookup URL for that
 * address to MenuFragment.requestJson.
 */
package app.ui;

import com.android.volley.Response;

public class IpLookupCallback implements Response.Listener {
	public final MenuFragment host;
	
	@Override
	public void onResponse(Object msg) {
		// The cast sits outside the try, so a non-String response throws ClassCastException here
		// rather than being caught.
		String ip = (String) msg;

		try {
			MenuFragment.requestJson(host, "http://ip-api.com/json/"+ip.trim());
		} catch(Exception e) {}
	}
	
	public IpLookupCallback(MenuFragment host) {
		this.host = host;
	}
}
