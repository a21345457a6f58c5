package unnamed;

import java.util.concurrent.Callable;

/**
 * Base for callables that carry an argument array.
 */
abstract class BaseTask implements Callable {
	/**
	 * Argument array for call; this class never sets it.
	 */
	Object[] arguments;
}
