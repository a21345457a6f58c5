package unnamed;

/**
 * Holds a page number together with a flag; both are mutable.
 */
public final class FlagPage {
  boolean flag;
  public int page;

  public FlagPage(boolean flag, int page) {
    this.flag = flag;
    this.page = page;
  }
}
