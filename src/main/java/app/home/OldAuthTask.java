/*
 * Decides, on the thread it is posted to, how a login from the older user-info service continues.
 * It reads the model from the shared reference only when run, so a value set after construction is
 * the one used. It logs the trial flag and expiry date, then starts a trial when is_trial is 1 and
 * otherwise passes the info and checkOnly to processOldUserInfo.
 */
package app.home;

import android.util.Log;

import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;

import kotlin.jvm.internal.Ref;

public final class OldAuthTask implements Runnable {

	/**
	 * The model inside must be set and non-null before run, because getData is called on it
	 * without a check.
	 */
	public final Ref.ObjectRef iboOldUserInfo;
	public final SplashActivityK activity;
	public final boolean checkOnly;

	@Override
	public void run() {
		IboOldUserInfoModel.Data trialLogData = ((IboOldUserInfoModel) this.iboOldUserInfo.element).getData();
		Log.i("a", "runOldAuthentication: is_trail " + (trialLogData != null ? Integer.valueOf(trialLogData.is_trial()) : null));
		IboOldUserInfoModel.Data expiryData = ((IboOldUserInfoModel) this.iboOldUserInfo.element).getData();
		Log.i("a", "runOldAuthentication: expiry " + (expiryData != null ? expiryData.getExpiry_date() : null));
		IboOldUserInfoModel.Data trialData = ((IboOldUserInfoModel) this.iboOldUserInfo.element).getData();
		// Missing data counts as not a trial, so processOldUserInfo receives the model in that
		// case.
		boolean isTrial = trialData != null && trialData.is_trial() == 1;
		IboOldUserInfoModel userInfo = (IboOldUserInfoModel) this.iboOldUserInfo.element;
		if (isTrial) {
			this.activity.startTrial(userInfo);
		} else {
			this.activity.processOldUserInfo(userInfo, this.checkOnly);
		}
	}

	public OldAuthTask(Ref.ObjectRef f_2, SplashActivityK splashActivityK, boolean bl) {
		iboOldUserInfo = f_2;
		activity = splashActivityK;
		checkOnly = bl;
	}

}
