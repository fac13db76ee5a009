package theme;

import android.graphics.drawable.Drawable;

import com.ixbeza.iboplayerpro.activities.MainActivity;

/**
 * Sets a downloaded theme image as the Home background. Runs on the main thread (posted through
 * the main executor by MainActivity.applyTheme).
 */
public class BackgroundApplier implements Runnable {
    public final MainActivity activity;
    public final Drawable drawable;

    public BackgroundApplier(MainActivity activity, Drawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        activity.mainLayout.setBackground(drawable);
    }
}
