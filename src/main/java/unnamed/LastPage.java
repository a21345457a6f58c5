/*
 * Holds the page a book was last left on, together with the time in milliseconds at which the
 * object was created.
 */
package unnamed;

public final class LastPage {
  int page = 0;
  long timeStamp = 0;

  LastPage( int page ) {
    this.page = page;
    this.timeStamp = System.currentTimeMillis();
  }
  
  LastPage() {
    this.page = 0;
    this.timeStamp = System.currentTimeMillis();    
  }
  
  @Override
  public String toString() {
    return "GSiLastPage(Page=" + page + " TimeStamp=" + timeStamp + ")";
  }  
}
