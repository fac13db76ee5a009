/*
 * Holds the paused state of runOldAuthentication for one activity. Calling h records the resume
 * value, flags label as a resumption and re-enters runOldAuthentication with this object, whose
 * fields carry what the paused steps need.
 */
package app.home;

import com.ixbeza.iboplayerpro.activities.SplashActivityK;

@x9.e_2(
	c = "com.ixbeza.iboplayerpro.activities.SplashActivityK",
	f = "SplashActivityK.kt",
	l = {304, 323},
	m = "runOldAuthentication"
)
public final class RunOldAuthContinuation extends x9.c_2 {

	// L$0 to L$3 and Z$0 keep objects and a flag alive across the pauses, since locals of the
	// paused call are not kept between calls.
	public Object L$0;
	public Object L$1;
	public Object L$2;
	public Object L$3;
	public boolean Z$0;
	public int label;
	public Object result;
	public final SplashActivityK activity;

	@Override
	public final Object h(final Object object) {
		result = object;
		label |= 0x80000000;
		return SplashActivityK.runOldAuthentication(activity, false, null, this);
	}

	public RunOldAuthContinuation(SplashActivityK splashActivityK, v9.d_2<? super RunOldAuthContinuation> completion) {
		super((v9.d_2) completion);
		activity = splashActivityK;
	}

}
