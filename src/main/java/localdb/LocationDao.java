package localdb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.veldedor.roomdata.Location;

import java.util.List;

/**
 * Room access to the Location table: store a fix, read all fixes oldest first.
 */
@Dao
public interface LocationDao {

    @Insert
    void insert(Location location);

    /**
     * The id rises with each insert, so this order is the order stored.
     */
    @Query("SELECT * FROM Location ORDER BY id ASC")
    List<Location> getAll();
}
