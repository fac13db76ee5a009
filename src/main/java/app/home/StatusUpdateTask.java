/*
 * Shows a message on the splash activity: kind 0 as a short toast, any other kind as the text of
 * textView2. The constructor takes the message before the kind.
 */
package app.home;

import android.widget.TextView;
import android.widget.Toast;

import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.legendpro.R;

public final class StatusUpdateTask implements Runnable {

	public final int kind;
	public final SplashActivityK activity;
	public final String string;

	@Override
	public void run() {
		switch (this.kind) {
		case 0:
			Toast.makeText(this.activity, this.string, 0).show();
			break;
		default:
			((TextView) this.activity.findCachedViewById(R.id.textView2)).setText(this.string);
			break;
		}
	}

	public StatusUpdateTask(SplashActivityK splashActivityK, String string, int n) {
		kind = n;
		activity = splashActivityK;
		this.string = string;
	}

}
