package com.veldedor.roomdata;

import localdb.BankDetailAdapter;
import localdb.BankDetailAdapter_Impl;

import java.util.HashMap;
import java.util.HashSet;

import m0.h_2;

/**
 * Hand-written Room-style implementation for the single Location table; the schema created here,
 * the hash and the validation map must all change together.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Volatile so the double-checked lazy init in locationDao() publishes a fully built DAO to
     * other threads.
     */
    private volatile BankDetailAdapter locationDao;

    @Override
    protected m0.d_2 d() {
        return new m0.d_2(this, "Location");
    }

    @Override
    protected q0.c_2 e(m0.a_2 configuration) {
        // The 1 passed here is the schema version; raising it without matching schema and hash
        // changes makes validation fail on open.
        final h_2 _openCallback = new h_2(configuration, new h_2.a_2(1) {
            @Override
            public void a(q0.b_2 _db) {
                _db.o("CREATE TABLE IF NOT EXISTS `Location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` TEXT, `longitude` TEXT, `time` TEXT, `location_unique_id` TEXT)");
                _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in row 42 so a later open can detect a schema mismatch;
                // it must equal the first hash passed to h_2 below.
                _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"63ac9464d986e738086aad0b3131d22f\")");
            }

            @Override
            public void b(q0.b_2 _db) {
                // Destructive path: dropping the table loses every locally stored location.
                _db.o("DROP TABLE IF EXISTS `Location`");
            }

            @Override
            protected void c(q0.b_2 _db) {
                if (AppDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(q0.b_2 _db) {
                // The opened handle is stored before l(_db) and the callbacks run, so code they
                // trigger already sees the live database.
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.l(_db);
                if (AppDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.g.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void e(q0.b_2 _db) {
                // Expected schema for Location; it must match the CREATE TABLE above column for
                // column, including type, nullability and primary-key position.
                final HashMap<String, o0.a_2.a_3> _columnsLocation = new HashMap<String, o0.a_2.a_3>(5);
                _columnsLocation.put("id", new o0.a_2.a_3("id", "INTEGER", true, 1));
                _columnsLocation.put("latitude", new o0.a_2.a_3("latitude", "TEXT", false, 0));
                _columnsLocation.put("longitude", new o0.a_2.a_3("longitude", "TEXT", false, 0));
                _columnsLocation.put("time", new o0.a_2.a_3("time", "TEXT", false, 0));
                _columnsLocation.put("location_unique_id", new o0.a_2.a_3("location_unique_id", "TEXT", false, 0));
                final HashSet<o0.a_2.b_2> _foreignKeysLocation = new HashSet<o0.a_2.b_2>(0);
                final HashSet<o0.a_2.d_2> _indicesLocation = new HashSet<o0.a_2.d_2>(0);
                final o0.a_2 _infoLocation = new o0.a_2("Location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
                final o0.a_2 _existingLocation = o0.a_2.a(_db, "Location");
                // A mismatch between the expected and the on-disk table aborts the open rather
                // than running against a wrong schema.
                if (! _infoLocation.equals(_existingLocation)) {
                    throw new IllegalStateException("Migration didn't properly handle Location(com.veldedor.roomdata.Location).\n"
                            + " Expected:\n" + _infoLocation + "\n"
                            + " Found:\n" + _existingLocation);
                }
            }
        }, "63ac9464d986e738086aad0b3131d22f", "af390f374a31bee02a4a3b4f3ddfcb06");
        final q0.c_2.b_2 _sqliteConfig = q0.c_2.b_2.a(configuration.b)
                .c(configuration.c)
                .b(_openCallback)
                .a();
        final q0.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public BankDetailAdapter locationDao() {
        // Fast path without locking; only the first callers race into the synchronized block,
        // which checks again so a single DAO is created.
        if (locationDao != null) {
            return locationDao;
        } else {
            synchronized(this) {
                if(locationDao == null) {
                    locationDao = new BankDetailAdapter_Impl(this);
                }
                return locationDao;
            }
        }
    }
}
