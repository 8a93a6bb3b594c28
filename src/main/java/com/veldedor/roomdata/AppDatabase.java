/*
 * Room database type that hands out a LocationDao through an abstract accessor.
 */
package com.veldedor.roomdata;

import localdb.LocationDao;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase{
    public abstract LocationDao locationDao();
}
