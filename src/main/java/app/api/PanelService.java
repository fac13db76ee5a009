package app.api;

import com.ixbeza.iboplayerpro.models.IboActivationBody;
import com.ixbeza.iboplayerpro.models.IboMessagesModel;
import com.ixbeza.iboplayerpro.models.IboNotificationsPostBody;
import com.ixbeza.iboplayerpro.models.IboOldPostBody;
import com.ixbeza.iboplayerpro.models.IboOldRegistrationInfo;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;
import com.ixbeza.iboplayerpro.models.IboUpdateModel;
import com.ixbeza.iboplayerpro.models.IboUpdatePostBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The panel's API (JSON bodies). */
public interface PanelService {

    @POST("messages")
    Call<IboMessagesModel> getMessages(@Body IboNotificationsPostBody body);

    @POST("update")
    Call<IboUpdateModel> checkUpdate(@Body IboUpdatePostBody body);

    /** Licence: activates this device (MAC address) with the code the user entered. */
    @POST("activate")
    Call<IboOldRegistrationInfo> activate(@Body IboActivationBody body);

    /** Licence: the account profile of this device (MAC address): trial, expiry, playlists, themes. */
    @POST("old-auth")
    Call<IboOldUserInfoModel> oldAuthentication(@Body IboOldPostBody body);
}
