package unnamed;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookDatabaseHelperTest {
  @Test
  public void upgradeFromVersion2AddsMarkerTablesAndKeepsBookmarks() {
    File file = RuntimeEnvironment.getApplication().getDatabasePath("GSieBookDB.db");
    file.getParentFile().mkdirs();
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
    old.execSQL("CREATE TABLE Bookmark ( BookID text , Page integer not null )");
    old.execSQL("CREATE TABLE Annotation ( BookID text , Page INTEGER NOT NULL , Anno text not null )");
    old.execSQL("CREATE TABLE LastPage ( BookID text , Page integer not null , TimeStamp long not null)");
    old.execSQL("CREATE TABLE PageSwitch ( BookID text , Direction bool not null)");
    old.execSQL("INSERT INTO Bookmark VALUES ('b', 4)");
    old.setVersion(2);
    old.close();

    SQLiteDatabase db = new BookDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    assertEquals(3, db.getVersion());
    db.execSQL("INSERT INTO MarkerRegion VALUES ('b', 4, 0, 1, 2, 3, 4)");
    Cursor c = db.rawQuery("SELECT Page FROM Bookmark WHERE BookID = ?", new String[] {"b"});
    c.moveToFirst();
    assertEquals(4, c.getInt(0));
    c.close();
  }
}
