/*
 * Implements AppDatabase on Room with a single Location table of five columns. createOpenHelper
 * builds a RoomOpenHelper whose delegate creates, drops and checks that table and passes create
 * and open events to any registered callbacks. The helper factory from the configuration then
 * wraps that delegate. The invalidation tracker watches the same Location table, and locationDao
 * lazily builds one LocationDao_Impl that every caller shares.
 */
package com.veldedor.roomdata;

import localdb.LocationDao;
import localdb.LocationDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Volatile, so the unlocked first read in locationDao() sees an instance fully built by
     * another thread.
     */
    private volatile LocationDao locationDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Registers only the Location table, so changes to it are the ones the tracker can report
        // to observers.
        return new InvalidationTracker(this, "Location");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate declares schema version 1, and the two strings after it are the hashes
        // RoomOpenHelper checks against room_master_table on open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Must match the shape built in validateMigration: id is an autoincrementing
                // non-null key, and the other four columns are nullable TEXT, so coordinates and
                // time are stored as strings.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` TEXT, `longitude` TEXT, `time` TEXT, `location_unique_id` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in row 42 so a later open can detect a schema mismatch;
                // it must equal the first hash passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"63ac9464d986e738086aad0b3131d22f\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only Location and leaves room_master_table in place.
                _db.execSQL("DROP TABLE IF EXISTS `Location`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // The null check skips notification when no callback list is set.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened handle is stored before internalInitInvalidationTracker(_db) and the
                // callbacks run, so code they trigger already sees the live database.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected shape of Location. In each Column, the boolean is the NOT NULL flag and
                // the integer is the primary-key position, so id is the only non-null column and
                // the sole key column at position 1.
                final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(5);
                _columnsLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsLocation.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
                _columnsLocation.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
                _columnsLocation.put("time", new TableInfo.Column("time", "TEXT", false, 0));
                _columnsLocation.put("location_unique_id", new TableInfo.Column("location_unique_id", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLocation = new TableInfo("Location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
                // Reads the real table and compares it with the expected TableInfo. Any mismatch
                // fails the open with an IllegalStateException that carries both descriptions.
                final TableInfo _existingLocation = TableInfo.read(_db, "Location");
                if (! _infoLocation.equals(_existingLocation)) {
                    throw new IllegalStateException("Migration didn't properly handle Location(com.veldedor.roomdata.Location).\n"
                            + " Expected:\n" + _infoLocation + "\n"
                            + " Found:\n" + _existingLocation);
                }
            }
        }, "63ac9464d986e738086aad0b3131d22f", "af390f374a31bee02a4a3b4f3ddfcb06");
        // The file name comes from the configuration, and the RoomOpenHelper is set as the
        // callback so that create, upgrade and open events reach the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the DELETE below runs synchronously.
        super.assertNotMainThread();
        // Removes the rows but keeps the table, so later inserts still work.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `Location`");
    }

    @Override
    public LocationDao locationDao() {
        // Double-checked locking: once the DAO exists, callers return without locking. The second
        // null check inside the lock stops two racing threads from each creating an instance.
        if (locationDao != null) {
            return locationDao;
        } else {
            synchronized(this) {
                if(locationDao == null) {
                    locationDao = new LocationDao_Impl(this);
                }
                return locationDao;
            }
        }
    }
}
