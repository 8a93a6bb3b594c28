package com.veldedor.roomdata;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One location fix kept in the Location table while the location service is in alert mode.
 */
@Keep
@Entity
public class Location {

    /**
     * A new Location keeps the int default of 0, which the insert statement sends as NULL, so
     * SQLite assigns the row id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Stored as a string: LocationStore writes String.valueOf(double), for example "12.5", and
     * parses it back with Double.parseDouble.
     */
    private String latitude;

    private String longitude;

    /**
     * Epoch milliseconds kept as text, which LocationStore reads back with Long.parseLong.
     */
    private String time;

    @ColumnInfo(name = "location_unique_id")
    private String locationUniqueId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocationUniqueId() {
        return locationUniqueId;
    }

    public void setLocationUniqueId(String locationUniqueId) {
        this.locationUniqueId = locationUniqueId;
    }
}
