package app.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.ixbeza.iboplayerpro.activities.MainActivity;

public class UserRequestListener implements FragmentResultListener {
    public final MainActivity activity;

    public UserRequestListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // '\f' is char 12, so only an int result of 12 closes the app. Unlike the exit request, no
        // cached stream data is cleared.
        if (requestKey.equals("UserRequest") && result.getInt("UserRequest") == '\f') {
            activity.finishAffinity();
        }

    }
}
