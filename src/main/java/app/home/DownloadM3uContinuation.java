/*
 * Holds the paused state of downloadM3UPlaylist for one activity. Calling h stores the value it
 * resumes with and re-enters downloadM3UPlaylist, passing this object back in place of a fresh
 * start.
 */
package app.home;

import com.ixbeza.iboplayerpro.activities.SplashActivityK;

@x9.e_2(
	c = "com.ixbeza.iboplayerpro.activities.SplashActivityK",
	f = "SplashActivityK.kt",
	l = {330},
	m = "downloadM3UPlaylist"
)
public final class DownloadM3uContinuation extends x9.c_2 {

	public Object L$0;
	public int label;
	public Object result;
	public final SplashActivityK activity;

	@Override
	public final Object h(final Object object) {
		result = object;
		// Setting the sign bit of label marks the re-entry as a resumption, not a new call; the
		// saved state lives in this object, which is why null is passed as the middle argument.
		label |= 0x80000000;
		return SplashActivityK.downloadM3UPlaylist(activity, null, this);
	}

	public DownloadM3uContinuation(SplashActivityK splashActivityK, v9.d_2<? super DownloadM3uContinuation> completion) {
		super((v9.d_2) completion);
		activity = splashActivityK;
	}

}
