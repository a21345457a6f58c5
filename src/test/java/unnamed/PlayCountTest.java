/*
 * Checks the offline play count of a rented book. A row like the one the rental server's first
 * answer leaves is written straight into the counter's database, and two plays are counted against
 * a limit of two. An offline access check for the same book must then throw
 * LimitExceededException, because the count already stands at that limit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PlayCountTest {
  @Test
  public void offlinePlaysAreCountedUpToTheLimit() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    MediaPlayCounter counter = new MediaPlayCounter(context);
    // The helper and database are set by hand so that the row inserted below goes through the same
    // database handle the counter's checks then read.
    counter.dbHelper = new TimeLimitDbHelper(context);
    counter.db = counter.dbHelper.getWritableDatabase();
    // the row the rental server's first answer leaves behind
    ContentValues row = new ContentValues();
    row.put("mediaid", "cid:book-1");
    row.put("firsttime", "2020-01-01T00:00:00");
    row.put("timesource", "s");
    row.put("offlinecount", 0);
    counter.db.insert("mediaidtime", null, row);

    assertTrue(counter.hasMediaRecord("cid:book-1"));
    // A media id with no row is refused even though nothing has been counted for it yet.
    assertFalse(counter.checkAndIncrement("cid:other", 2));
    assertTrue(counter.checkAndIncrement("cid:book-1", 2));
    assertTrue(counter.checkAndIncrement("cid:book-1", 2));
    assertEquals(2, counter.getTotalOfflineCount());
    counter.dbHelper.close();
    assertEquals(2, MediaStreamProvider.countRecords(context));

    // offline, the next play of the book is refused by the count
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With background data off, the check below runs offline, where the two plays counted above
    // already meet the limit of two that it is given.
    Shadows.shadowOf(cm).setBackgroundDataSetting(false);
    try {
      RentalTimeChecker.checkAccess("cid:book-1", "card", "P30D", true, 2, context);
      fail();
    } catch (LimitExceededException expected) {
    }
  }
}
