package app.db;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import kotlin.jvm.internal.Intrinsics;
import app.strings.StringDecoder;

import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;


/**
 * Dispatches one of several callbacks, chosen by {@link #kind}.
 */
public final class CallbackDispatcher implements FragmentResultListener {
    /**
     * kind is 6: first is the SplashActivityK and second the user info for the "UserRequest"
     * result of its trial dialog.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackDispatcher(SplashActivityK activity, IboOldUserInfoModel iboOldUserInfoModel) {
        this.kind = 6;
        this.first = activity;
        this.second = iboOldUserInfoModel;
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        SplashActivityK this$0 = (SplashActivityK) this.first;
        IboOldUserInfoModel iboOldUserInfoModel = (IboOldUserInfoModel) this.second;
        int i = SplashActivityK.DEFAULT_INT;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(iboOldUserInfoModel, "$iboOldUserInfoModel");
        Intrinsics.checkNotNullParameter(str, "requestKey");
        Intrinsics.checkNotNullParameter(bundle, "result");
        // Value 12 finishes the task's activities, 13 shows the authentication failure, and 14
        // handles the user info with false. Other values and keys are ignored.
        if (str.equals(StringDecoder.decode("ScKit-edca73600db108dcfc6ab475df64b9b4", "ScKit-eb3c23223e902cf8"))) {
            int i2 = bundle.getInt(StringDecoder.decode("ScKit-edca73600db108dcfc6ab475df64b9b4", "ScKit-eb3c23223e902cf8"));
            if (i2 == 12) {
                this$0.finishAffinity();
            } else if (i2 == 13) {
                this$0.showAuthenticationFailed();
            } else if (i2 == 14) {
                this$0.handleUserInfo(iboOldUserInfoModel, false);
            }
        }
    }

}
