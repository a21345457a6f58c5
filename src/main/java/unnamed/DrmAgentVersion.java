/*
 * Holds a version string; RightsParser obtains one from the drm-agent-version constraint element.
 */
package unnamed;

public final class DrmAgentVersion {
	public String version = "";
	
	public DrmAgentVersion(String theVersion){
		version = theVersion;
	}
}
