/*
 * Retrofit callback that shows at most one server message per id. If the body reports success and
 * its first message has status 1, the activity opens that message and it is then marked as seen in
 * the messages preferences. Failures and exceptions are dropped without a retry.
 */
package app.home;

import android.content.Context;

import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.models.IboMessagesModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IboMessagesCallback implements Callback<IboMessagesModel> {
    public final MainActivity activity;

    public IboMessagesCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IboMessagesModel> call, Response<IboMessagesModel> response) {
        try {
            IboMessagesModel body = response.body();
            // Only the first entry of the list is examined. A null body, a false status or an
            // empty list skips everything.
            if (body != null && body.getStatus() && body.getData().getIBOMessage().size() > 0 &&
                    ((IboMessagesModel.Data.IboMessage) body.getData().getIBOMessage().get(0)).getStatus() == 1) {
                IboMessagesModel.Data.IboMessage iboListModel = (IboMessagesModel.Data.IboMessage) body.getData().getIBOMessage().get(0);
                String notiID;
                // Without an id, the description serves as the key, so an edited text counts as a
                // new message.
                if (iboListModel.getId() == null) {
                    notiID = iboListModel.getDescription();
                } else {
                    notiID = iboListModel.getId();
                }
                String notiKey = "message" + notiID;
                if (!activity.getSharedPreferences("messages", Context.MODE_PRIVATE).getBoolean(notiKey, false)) {
                    activity.openWithArgs(iboListModel.getTitle(), iboListModel.getDescription());
                    // Set only after openWithArgs returns, so an exception there leaves the
                    // message unmarked and it shows again.
                    activity.getSharedPreferences("messages", Context.MODE_PRIVATE).edit().putBoolean(notiKey, true).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<IboMessagesModel> call, Throwable t) {
    }
}
