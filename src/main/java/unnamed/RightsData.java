/*
 * Wraps the rights body; RightsParser creates one whenever drcs:data exists, even when the body is
 * null.
 */
package unnamed;

public final class RightsData {
	public RightsBody body = null;
	
	public RightsData(RightsBody theBody){
		body =theBody;
	}
	
}
