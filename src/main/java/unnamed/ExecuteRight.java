package unnamed;

/**
 * Execute permission with its context items and constraints, either possibly null.
 */
public final class ExecuteRight {
	public ExecuteContext context = null;
	public Constraints constraint = null;

	public ExecuteRight(ExecuteContext ctx, Constraints cnst) {
		context = ctx;
		constraint = cnst;
	}
}
