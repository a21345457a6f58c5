/*
 * Plain holder whose constructor copies its five arguments, in order, into public fields.
 */
package unnamed;

/**
 * Constraint of one right: PIN state, date window, accumulated period, whether offline use is
 * allowed ("yes") and the offline play count. Any part may be null.
 */
public final class LicenseInfo {
	public StateValue state = null;
	public NameDataPair nameDataPair = null;
	public AccumulatedDuration accumulated = null;
	/**
	 * Receives the constructor's theOfflineAllowed argument, the offline-allowed text.
	 */
	public Text printing = null;
	/**
	 * Receives theCount, the offline play count.
	 */
	public StringValue2 count = null;

	public LicenseInfo(StateValue theState, NameDataPair theDates, AccumulatedDuration theAccumulated,
			Text theOfflineAllowed, StringValue2 theCount) {
		state = theState;
		nameDataPair = theDates;
		accumulated = theAccumulated;
		printing = theOfflineAllowed;
		count = theCount;
	}
}
