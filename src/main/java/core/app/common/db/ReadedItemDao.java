/*
 * Keeps read article ids in SQLite through one shared helper. addReadedItem upserts an id with the
 * current time, and getReadedItems returns ids newest first, capped at MAX_ITEMS. Both static
 * methods go through get, which builds the helper once from the application context.
 */
package core.app.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drabetro.cloud.entities.NewReadedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The read-article records in the local database "readed.db" (table readed_item: contentid,
 * read time), newest first.
 */
public class ReadedItemDao extends SQLiteOpenHelper {
    /** At most this many records are loaded. */
    private static final int MAX_ITEMS = 1000;
    /**
     * Created from the application context, so the shared helper does not hold on to whichever
     * Activity first asked for it.
     */
    private static ReadedItemDao instance;

    private ReadedItemDao(Context context) {
        super(context, "readed.db", null, 1);
    }

    private static synchronized ReadedItemDao get(Context context) {
        if (instance == null)
            instance = new ReadedItemDao(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // contentid is the primary key, so INSERT OR REPLACE in addReadedItem overwrites the row
        // and only refreshes readtime; an id is never listed twice.
        db.execSQL("CREATE TABLE readed_item (contentid TEXT PRIMARY KEY, readtime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records contentid as read now (a later read moves it to the front). */
    public static void addReadedItem(Context context, String contentid) {
        get(context).getWritableDatabase().execSQL("INSERT OR REPLACE INTO readed_item (contentid, readtime) VALUES (?, ?)",
                new Object[]{contentid, System.currentTimeMillis()});
    }

    /**
     * Returns only contentid on each item, ordered by readtime descending. An empty table gives an
     * empty list, never null.
     */
    public static List<NewReadedItem> getReadedItems(Context context) {
        List<NewReadedItem> items = new ArrayList<>();
        SQLiteDatabase db = get(context).getReadableDatabase();
        // The LIMIT value goes in as a bound string argument ("1000"), which SQLite accepts for
        // LIMIT.
        Cursor cursor = db.rawQuery("SELECT contentid FROM readed_item ORDER BY readtime DESC LIMIT ?",
                new String[]{String.valueOf(MAX_ITEMS)});
        try {
            while (cursor.moveToNext()) {
                NewReadedItem item = new NewReadedItem();
                item.setContentid(cursor.getString(0));
                items.add(item);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return items;
    }
}
