/*
 * Holds one RentalTimeChecker in a public mutable field.
 */
package unnamed;

public final class CheckerHolder {
    public RentalTimeChecker checker = null;

    public CheckerHolder(RentalTimeChecker checker) {
        this.checker = checker;
    }
}
