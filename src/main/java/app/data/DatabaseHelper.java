/*
 * Serves read-only data from an SQLite file bundled in the app's assets rather than from a schema
 * built in code. prepareDatabase copies that asset over the app's database path when the installed
 * file cannot be opened or its stored version is below DATABASE_VERSION. The query methods then
 * read through SQLiteOpenHelper's getReadableDatabase. Every table except dictionary gets a suffix
 * from the shared static LocalizedActivity.currentLanguage, so the language in effect at call time
 * decides which localized table is read. Each query returns an open Cursor that the caller
 * positions and closes.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.base.LocalizedActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// ---- Data access helper class --- //
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "asylum_seeker.db";
    /**
     * Compared with the version stored in the installed file; raising it makes the next
     * prepareDatabase delete that file and copy the asset again.
     */
    private static final int DATABASE_VERSION = 11;
    private final Context context;
    /**
     * A separate read-only handle that only openDatabase opens and close closes; the query methods
     * read through getReadableDatabase instead.
     */
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Empty because the tables arrive with the copied asset file, not from SQL run here.
     */
    public void onCreate(SQLiteDatabase db) {}
    
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    private boolean databaseExists() {
        // Stays null when opening throws, so a missing file and an unreadable file both count as
        // absent.
        SQLiteDatabase tempDatabase = null;
        try {
            tempDatabase = SQLiteDatabase.openDatabase(
                context.getDatabasePath(DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (tempDatabase != null){ tempDatabase.close(); }
        return (tempDatabase != null);
    }

    // Copies the database bundled in the assets over the local database file
    private void copyDatabase() throws IOException{
        InputStream is = context.getAssets().open(DATABASE_NAME);
        String outfile = context.getDatabasePath(DATABASE_NAME).getPath();
        // FileOutputStream truncates an existing file, so the asset replaces the old contents
        // whole.
        OutputStream os = new FileOutputStream(outfile);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop; each pass moves at most
        // 1024 bytes.
        while ((length = is.read(buffer)) > 0)
            os.write(buffer, 0, length);
        os.flush();
        os.close();
        is.close();
    }

    public Cursor getDictionary(String wordSource, String wordTarget) {

        SQLiteDatabase db = getReadableDatabase();
        // wordSource and wordTarget are joined into the SQL as column names, so each must name a
        // dictionary column. Their values come back at cursor positions 1 and 2, where
        // DictionaryEntry.fromCursor reads them.
        String sql = "SELECT _id, " + wordSource + ", " + wordTarget + " FROM dictionary ORDER BY _id ASC";

        return db.rawQuery(sql, null);
    }

    public Cursor searchDictionary(String wordSource, String wordTarget, String keyword) {

        SQLiteDatabase db = getReadableDatabase();
        // Wrapping the keyword in % turns LIKE into a substring match: "ab" becomes "%ab%" and
        // matches "cab". A % or _ inside the keyword also acts as a wildcard, and a null keyword
        // becomes the text "%null%".
        String parameters[] = { "%" + keyword + "%", "%" + keyword + "%" };
        String sql = "SELECT _id, " + wordSource + ", " + wordTarget + " FROM dictionary WHERE " +
                wordSource + " LIKE ? OR " + wordTarget + " LIKE ? ORDER BY _id ASC";

        return db.rawQuery(sql, parameters);
    }

    public Cursor getPhonesByType(Integer categoryId) {

        SQLiteDatabase db = getReadableDatabase();
        // Integer.toString takes an int, so a null categoryId throws NullPointerException while
        // unboxing, before any query runs.
        String parameters[] = { Integer.toString(categoryId) };
        // With a currentLanguage value such as "en" this reads the table phone_en; if no table has
        // that name, rawQuery throws.
        String tableName = "phone_" + LocalizedActivity.currentLanguage;
        String sql = "SELECT _id, name, desc, phone_1, phone_2, phone_3, phone_4 FROM " + tableName + " WHERE type = ? ORDER BY _id ASC";

        return db.rawQuery(sql, parameters);
    }

    public Cursor searchPhones(Integer categoryId, String keyword) {

        SQLiteDatabase db = getReadableDatabase();
        // One argument for each placeholder, in order: the type, then the keyword pattern for name
        // and for desc.
        String parameters[] = { Integer.toString(categoryId), "%" + keyword + "%", "%" + keyword + "%" };
        String tableName = "phone_" + LocalizedActivity.currentLanguage;
        String sql = "SELECT _id, name, desc, phone_1, phone_2, phone_3, phone_4 FROM " + tableName + " " +
                "WHERE type = ? AND (name LIKE ? OR desc LIKE ?)" +
                "ORDER BY _id ASC";

        return db.rawQuery(sql, parameters);
    }

    public Cursor getServiceById(Integer serviceId) {

        SQLiteDatabase db = getReadableDatabase();
        String parameters[] = { Integer.toString(serviceId) };
        String tableName = "service_" + LocalizedActivity.currentLanguage;
        // Nineteen columns, in this order, fix the positions a row mapper reads. LIMIT 1 gives at
        // most one row, and none for an unknown id.
        String sql = "SELECT " +
                "_id, name, desc, image, type, address, city, borough, " +
                "lat, lon,  " +
                "work_hours_1, work_hours_2, work_hours_3, " +
                "phone_1, phone_1_work_hours, " +
                "phone_2, phone_2_work_hours, " +
                "phone_3, phone_3_work_hours " +
                "FROM " + tableName + " WHERE _id = ? LIMIT 1";

        return db.rawQuery(sql, parameters);
    }

    public Cursor getServicesByType(Integer categoryId) {

        SQLiteDatabase db = getReadableDatabase();
        String parameters[] = { Integer.toString(categoryId) };
        String tableName = "service_" + LocalizedActivity.currentLanguage;
        String sql = "SELECT " +
                "_id, name, desc, image, type, address, city, borough " +
                "FROM " + tableName + " WHERE type = ? ORDER BY _id ASC";

        return db.rawQuery(sql, parameters);
    }

    public Cursor searchServices(Integer categoryId, String keyword) {

        SQLiteDatabase db = getReadableDatabase();
        // Six arguments for six placeholders: the type first, then the same pattern for name,
        // desc, address, city and borough.
        String parameters[] = { Integer.toString(categoryId), "%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%" };
        String tableName = "service_" + LocalizedActivity.currentLanguage;
        String sql = "SELECT _id, name, desc, image, type, address, city, borough " +
                     "FROM " + tableName + " " +
                     "WHERE type = ? AND (" +
                     "name LIKE ? OR " +
                     "desc LIKE ? OR " +
                     "address LIKE ? OR " +
                     "city LIKE ? OR " +
                     "borough LIKE ?" +
                     ")" +
                     "ORDER BY _id ASC";

        return db.rawQuery(sql, parameters);
    }

    public void openDatabase() {

        String path = context.getDatabasePath(DATABASE_NAME).getPath();
        // Opens the installed file directly and skips the helper's version handling, so
        // prepareDatabase must have run for the file to exist.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {

        // Closes both handles: the one from openDatabase and, through super.close, the one the
        // helper keeps.
        if (database != null) database.close();
        super.close();
    }

    // Installs the bundled database when it is missing or older than DATABASE_VERSION
    public void prepareDatabase() throws IOException {

        if (databaseExists()) {

            SQLiteDatabase tempDatabase = SQLiteDatabase.openDatabase(
                    context.getDatabasePath(DATABASE_NAME).getPath(),
                    null, SQLiteDatabase.OPEN_READONLY);

            // Compares the file's stored user version with DATABASE_VERSION. A file at version 10
            // is below 11, so it is closed, deleted and replaced by the asset; at 11 or higher it
            // is kept.
            int currentVersion = tempDatabase.getVersion();
            if (currentVersion < DATABASE_VERSION) {
                // The handle must be closed before deleteDatabase removes the file.
                tempDatabase.close();
                context.deleteDatabase(DATABASE_NAME);
                // A failed copy surfaces as an unchecked Error, not as the declared IOException,
                // so a caller's IOException handler does not catch it.
                try { copyDatabase(); } catch (IOException e) { throw new Error("Error copying database"); }
                Log.d("AsylumSeeker", "Database updated (v" + DATABASE_VERSION + ")!");
            } else {
                tempDatabase.close();
            }
        } else {
            // Opening through the helper first creates the databases directory and a file, so
            // FileOutputStream has a path to write to. Closing it again, with its journal, keeps
            // the copy from being read through the empty file's open connection.
            this.getReadableDatabase();
            this.close();
            try { copyDatabase(); } catch (IOException e) { throw new Error("Error copying database"); }
        }
        
    }

    public Cursor getCenterById(Integer centerId) {

        SQLiteDatabase db = getReadableDatabase();
        String parameters[] = { Integer.toString(centerId) };
        String tableName = "center_" + LocalizedActivity.currentLanguage;
        // Twenty-five columns, from _id at position 0 to phone_2 at position 24. LIMIT 1 returns
        // no row for an unknown id.
        String sql = "SELECT " +
                "_id, name, info, location, image, " +
                "bus_rel_1, bus_price_1, " +
                "bus_rel_2, bus_price_2, " +
                "bus_rel_3, bus_price_3, " +
                "mass_transit_1, mass_transit_2, " +
                "taxi_rel_1, taxi_price_1, " +
                "taxi_rel_2, taxi_price_2, " +
                "by_foot, capacity_1, capacity_2, " +
                "address, lat, lon,  " +
                "phone_1, phone_2 " +
                "FROM " + tableName + " WHERE _id = ? LIMIT 1";

        return db.rawQuery(sql, parameters);
    }

    public Cursor getCentersByType(Integer typeId) {

        SQLiteDatabase db = getReadableDatabase();
        String parameters[] = { Integer.toString(typeId) };
        String tableName = "center_" + LocalizedActivity.currentLanguage;
        String sql = "SELECT " +
                "_id, name, info, location, image " +
                "FROM " + tableName + " WHERE type = ? ORDER BY _id ASC";

        return db.rawQuery(sql, parameters);
    }

    public Cursor searchCenters(Integer typeId, String keyword) {

        SQLiteDatabase db = getReadableDatabase();
        String parameters[] = { Integer.toString(typeId), "%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%" };
        String tableName = "center_" + LocalizedActivity.currentLanguage;
        String sql = "SELECT _id, name, info, location, image " +
                "FROM " + tableName + " " +
                "WHERE type = ? AND (" +
                "name LIKE ? OR " +
                "info LIKE ? OR " +
                "location LIKE ?" +
                ")" +
                "ORDER BY _id ASC";

        return db.rawQuery(sql, parameters);
    }

    public Cursor getChildById(Integer rowId) {

        SQLiteDatabase db = getReadableDatabase();
        String parameters[] = { Integer.toString(rowId) };
        String tableName = "children_" + LocalizedActivity.currentLanguage;
        // Eight columns in the order Child.fromCursor reads them, so that mapper fills its
        // extended fields from this cursor.
        String sql = "SELECT " +
                "_id, name, address, image, capacity, lat, lon, phone " +
                "FROM " + tableName + " WHERE _id = ? LIMIT 1";

        return db.rawQuery(sql, parameters);
    }

    public Cursor getChildren() {

        SQLiteDatabase db = getReadableDatabase();
        String tableName = "children_" + LocalizedActivity.currentLanguage;
        // Only four columns, so Child.fromCursor leaves capacity, coordinates and phone unset for
        // these rows.
        String sql = "SELECT _id, name, address, image FROM " + tableName + " ORDER BY _id ASC";

        return db.rawQuery(sql, null);
    }

    public Cursor searchChildren(String keyword) {

        SQLiteDatabase db = getReadableDatabase();
        // Two patterns for the two placeholders: keyword "park" becomes "%park%" and matches in
        // either name or address.
        String parameters[] = { "%" + keyword + "%", "%" + keyword + "%" };
        String tableName = "children_" + LocalizedActivity.currentLanguage;
        String sql = "SELECT _id, name, address, image " +
                "FROM " + tableName + " " +
                "WHERE name LIKE ? OR address LIKE ?" +
                "ORDER BY _id ASC";

        return db.rawQuery(sql, parameters);
    }
}
