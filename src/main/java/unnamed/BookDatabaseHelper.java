/*
 * Builds and migrates the SQLite schema behind the book store, with tables for bookmarks,
 * annotations, last pages, page switches, markers and marker regions, each keyed by a book id.
 * onCreate builds every table in a new file. onUpgrade brings older files up to the same layout.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class BookDatabaseHelper extends SQLiteOpenHelper {
  public BookDatabaseHelper(Context context) {
    // Version 3 is the schema version, and a database file with a lower stored version makes
    // SQLiteOpenHelper call onUpgrade before the database is handed out.
    super(context, "GSieBookDB.db", null, 3);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE Bookmark ( BookID text , Page integer not null )");
    db.execSQL("CREATE TABLE Annotation ( BookID text , Page INTEGER NOT NULL , Anno text not null )");
    db.execSQL("CREATE TABLE LastPage ( BookID text , Page integer not null , TimeStamp long not null)");
    db.execSQL("CREATE TABLE PageSwitch ( BookID text , Direction bool not null)");
    db.execSQL("CREATE TABLE Marker ( BookID text NOT NULL, Page INTEGER NOT NULL, Region INTEGER NOT NULL , Text text )");
    db.execSQL("CREATE TABLE MarkerRegion ( BookID text NOT NULL, Page INTEGER NOT NULL, Region INTEGER NOT NULL , Top INTEGER NOT NULL , Left INTEGER NOT NULL , Bottom INTEGER NOT NULL , Right INTEGER NOT NULL )");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.e("gsiebook", "Database upgrade!");

    // The version is read from the database rather than from oldVersion, and it still holds the
    // old number here because the helper stores the new version only after onUpgrade returns.
    if (db.getVersion() < 3) {
        switch (db.getVersion()) {
        // Version 1 tables are dropped and recreated, which discards their bookmarks, annotations
        // and last pages, and execution then falls into case 2.
        case 1:
          db.execSQL("drop table Bookmark");
          db.execSQL("drop table Annotation");
          db.execSQL("drop table LastPage");
          db.execSQL("CREATE TABLE Bookmark ( BookID text , Page integer not null )");
          db.execSQL("CREATE TABLE Annotation ( BookID text , Page INTEGER NOT NULL , Anno text not null )");
          db.execSQL("CREATE TABLE LastPage ( BookID text , Page integer not null , TimeStamp long not null)");
          db.execSQL("CREATE TABLE PageSwitch ( BookID text , Direction bool not null)");
          // fall through: version 1 also needs the marker tables
        case 2:
          db.execSQL("CREATE TABLE Marker ( BookID text NOT NULL, Page INTEGER NOT NULL, Region INTEGER NOT NULL , Text text )");
          db.execSQL("CREATE TABLE MarkerRegion ( BookID text NOT NULL, Page INTEGER NOT NULL, Region INTEGER NOT NULL , Top INTEGER NOT NULL , Left INTEGER NOT NULL , Bottom INTEGER NOT NULL , Right INTEGER NOT NULL )");
          break;
        }
      }
    }

}
