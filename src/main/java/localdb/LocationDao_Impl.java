/*
 * Implements the two Location queries on a RoomDatabase. insert binds a Location's fields into a
 * prepared INSERT inside a transaction. getAll runs a SELECT and copies each cursor row into a new
 * Location. Both methods do their database work on the calling thread, and LocationStore calls
 * them on its background executor.
 */
package localdb;

import android.database.Cursor;

import com.veldedor.roomdata.Location;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Hand-written Room-style implementation of the Location DAO over the table AppDatabase_Impl
 * creates.
 */
public final class LocationDao_Impl implements LocationDao {
    private final RoomDatabase __db;

    /**
     * Built once in the constructor, it compiles the INSERT statement and reuses it for each
     * insert.
     */
    private final EntityInsertionAdapter<Location> __insertionAdapterOfLocation;


    public LocationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocation = new EntityInsertionAdapter<Location>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0, the default of a new Location, into NULL so
                // SQLite assigns the row id. A non-zero id is inserted as given, and OR ABORT
                // makes a clash with an existing id throw instead of replacing the row.
                return "INSERT OR ABORT INTO `Location` (`id`,`latitude`,`longitude`,`time`,`location_unique_id`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Location value) {
                // Bind indexes 1 to 5 follow the column order of the INSERT, so moving a column
                // means moving its bind too.
                stmt.bindLong(1, value.getId());
                // Null strings are bound as SQL NULL instead of being passed to bindString.
                if (value.getLatitude() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLatitude());
                }
                if (value.getLongitude() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLongitude());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTime());
                }
                if (value.getLocationUniqueId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLocationUniqueId());
                }
            }
        };
    }

    @Override
    public void insert(final Location location) {
        __db.assertNotSuspendingTransaction();
        // Each insert runs in its own transaction. endTransaction in the finally block commits
        // only if setTransactionSuccessful was reached; otherwise it rolls back and the exception
        // propagates.
        __db.beginTransaction();
        try {
            __insertionAdapterOfLocation.insert(location);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Location> getAll() {
        final String _sql = "SELECT * FROM Location ORDER BY id ASC";
        // Takes a pooled query object with zero bind arguments; the finally block releases it back
        // to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The false argument tells DBUtil not to copy the cursor first, so rows are read straight
        // from the database cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop; a missing column throws
            // instead of reading a wrong one.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfLocationUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_unique_id");
            // The list is sized from the row count and filled with one Location per row, in
            // ascending id order.
            final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Location _item;
                _item = new Location();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final String _tmpLongitude;
                _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpLocationUniqueId;
                _tmpLocationUniqueId = _cursor.getString(_cursorIndexOfLocationUniqueId);
                _item.setLocationUniqueId(_tmpLocationUniqueId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and releases the query object even when building a Location
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
