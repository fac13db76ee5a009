package app.api;

import com.ixbeza.iboplayerpro.models.IboMessagesModel;
import com.ixbeza.iboplayerpro.models.IboNotificationsPostBody;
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
}
