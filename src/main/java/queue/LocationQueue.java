package queue;

import android.location.Location;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * A bounded first-in first-out queue of location fixes.
 */
public class LocationQueue extends ArrayBlockingQueue<Location> {

    /**
     * Capacity must be at least 1. offer returns false once the queue is full.
     */
    public LocationQueue(int capacity) {
        super(capacity);
    }
}
