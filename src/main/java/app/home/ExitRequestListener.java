/*
 * Handles a fragment result that asks the app to close. When the key and its int payload match, it
 * empties every stream and category list in the shared repository and finishes all activities of
 * the task.
 */
package app.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.stream.RepositoryProvider;
import app.stream.StreamRepository;

import app.strings.StringDecoder;
import com.ixbeza.iboplayerpro.activities.MainActivity;

import java.util.ArrayList;

public class ExitRequestListener implements FragmentResultListener {
    public final MainActivity activity;

    public ExitRequestListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // The payload is read under the same key as the request and compared with the char '\f',
        // which is 12 as an int. Any other key or value does nothing.
        if (requestKey.equals(StringDecoder.decode("ScKit-e2a618d2abe693f662b13cc9723c5806", "ScKit-471345a2dd0eb181")) && result.getInt(StringDecoder.decode("ScKit-e2a618d2abe693f662b13cc9723c5806", "ScKit-471345a2dd0eb181")) == '\f') {
            StreamRepository repository = RepositoryProvider.getRepository(activity);
            repository.liveCategories = new ArrayList<>();
            repository.liveStreams = new ArrayList<>();
            repository.movieCategories = new ArrayList<>();
            repository.movieStreams = new ArrayList<>();
            repository.seriesCategories = new ArrayList<>();
            repository.seriesStreams = new ArrayList<>();
            activity.finishAffinity();
        }

    }
}
