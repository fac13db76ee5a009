/*
 * Reacts to a fragment result under one key. Payload 12 (the char '\f') closes every activity of
 * the task, 13 opens the splash screen and finishes this activity, and any other value is ignored.
 */
package app.home;

import android.os.Bundle;
import android.content.Intent;

import androidx.fragment.app.FragmentResultListener;

import com.ixbeza.iboplayerpro.activities.MainActivity;
import app.strings.StringDecoder;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;

public class UserRequestListener implements FragmentResultListener {
    public final MainActivity activity;

    public UserRequestListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // Both branches read the int under the request key itself, so the sender must put its
        // choice under the same key it uses for the request.
        if (requestKey.equals(StringDecoder.decode("ScKit-edca73600db108dcfc6ab475df64b9b4", "ScKit-eb3c23223e902cf8")) && result.getInt(StringDecoder.decode("ScKit-edca73600db108dcfc6ab475df64b9b4", "ScKit-eb3c23223e902cf8")) == '\f') {
            activity.finishAffinity();
        } else if (requestKey.equals(StringDecoder.decode("ScKit-edca73600db108dcfc6ab475df64b9b4", "ScKit-eb3c23223e902cf8")) && result.getInt(StringDecoder.decode("ScKit-edca73600db108dcfc6ab475df64b9b4", "ScKit-eb3c23223e902cf8")) == 13) {
            // Activate (13): the activation path is on the splash, which checks the account again.
            activity.startActivity(new Intent(activity, SplashActivityK.class));
            activity.finish();
        }

    }
}
