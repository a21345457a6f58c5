/*
 * Plain pair of a flag and a page; found is package-private while page is public.
 */
package unnamed;

/**
 * The page a book load restores; found is false (page -1) when no saved page is offered.
 */
public final class SavedPage {
  boolean found;
  public int page;

  public SavedPage(boolean found, int page) {
    this.found = found;
    this.page = page;
  }
}
