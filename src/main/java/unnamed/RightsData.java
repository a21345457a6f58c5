package unnamed;

/**
 * Wraps the rights body, which is null when no rights element exists.
 */
public final class RightsData {
	public ConfigBundle body = null;
	
	public RightsData(ConfigBundle theBody){
		body =theBody;
	}
	
}
