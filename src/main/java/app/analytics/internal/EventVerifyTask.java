/*
 * Repeatedly checks one event name through appLogState every 1000 ms and turns verification for
 * that event off once failures pile up.
 */
package app.analytics.internal;

public class EventVerifyTask extends BaseVerifyTask {
	public static final long[] retryIntervals = {1000};
	public final String eventName;
	public int failCount = 0;

	public EventVerifyTask(com.bytedance.bdtracker.OOoO0o0ooO0Oo_2 config, String eventName) {
		super(config);
		this.eventName = eventName;
	}

	@Override
	public boolean verify() {
		boolean success = appLogState.O0Oo00oooo000.OO0Ooo0O0O0o0(
				null,
				eventName
		);
		// A success resets the count, so with failures F,F,F,F the fourth call reaches 4 and
		// disables verification; verify itself always returns true.
		failCount = success ? 0 : (failCount + 1);
		// Turn verification off after more than three failures in a row
		if (failCount > 3) {
			appLogState.setRangersEventVerifyEnable(false, eventName);
		}
		return true;
	}

	@Override
	public long[] getRetryIntervals() {
		return retryIntervals;
	}

	@Override
	public long getIntervalMillis() {
		return 1000;
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public String getTag() {
		return "RangersEventVerify";
	}
}
