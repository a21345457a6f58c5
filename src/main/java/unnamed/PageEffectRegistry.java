/*
 * Keeps the two page-turn settings in one lazily created shared instance. Each is a PrefOption, so
 * its value is read from and written to the stored preferences on every call.
 */
package unnamed;

/**
 * The page-turn settings: which animation turns the page and how fast.
 */
public final class PageEffectRegistry {
	private static PageEffectRegistry instance;

	public final PrefOption<PageTurnEffect> pageTurnOption = new PrefOption<PageTurnEffect>("Options", "Animation", PageTurnEffect.curl);
	public final PrefOption<Integer> animationSpeedOption = new PrefOption<Integer>("Options", "AnimationSpeed", 7);

	public static synchronized PageEffectRegistry getInstance() {
		if (instance == null) {
			instance = new PageEffectRegistry();
		}
		return instance;
	}
}
