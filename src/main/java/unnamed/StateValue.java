/*
 * Holds the state string that RightsParser.isPlayEnabled compares with "ON".
 */
package unnamed;

public final class StateValue {
	public String state = null;

	public StateValue(String theState) {
		state = theState;
	}
}
