package unnamed;

/**
 * Holds a page number together with a flag; both are mutable.
 */
public final class SavedPage {
  boolean flag;
  public int page;

  public SavedPage(boolean flag, int page) {
    this.flag = flag;
    this.page = page;
  }
}
