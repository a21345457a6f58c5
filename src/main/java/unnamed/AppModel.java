/*
 * Holds one AppCore reference, fixed at construction, and no other state.
 */
package unnamed;

/**
 * What the application keeps across activity instances: the reader controller.
 */
public final class AppModel {
	public final AppCore controller;

	public AppModel(AppCore controller) {
		this.controller = controller;
	}
}
