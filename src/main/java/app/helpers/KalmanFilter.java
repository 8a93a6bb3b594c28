package app.helpers;

/**
 * One-dimensional Kalman filter over latitude and longitude. Each fix's accuracy (metres) is its
 * measurement error; between fixes the uncertainty grows with the elapsed time and the speed
 * (metres per second), or with the process noise given to the constructor when the speed is not
 * positive. rejectCount is kept by the caller for fixes it refused.
 */
public class KalmanFilter {

    private static final float MIN_ACCURACY = 1f;

    private final float processNoise;
    private long timestampMillis;
    private double latitude;
    private double longitude;
    /**
     * Negative until the first fix, which is taken as it is.
     */
    private float variance = -1f;

    public int rejectCount;

    public KalmanFilter(int processNoiseMetresPerSecond) {
        this.processNoise = processNoiseMetresPerSecond;
    }

    public void process(double measuredLatitude, double measuredLongitude, float accuracy, long timeMillis, float speed) {
        // The 1 m floor keeps the divisor positive. Two exact fixes would otherwise give 0/0.
        if (accuracy < MIN_ACCURACY) {
            accuracy = MIN_ACCURACY;
        }
        if (variance < 0) {
            timestampMillis = timeMillis;
            latitude = measuredLatitude;
            longitude = measuredLongitude;
            variance = accuracy * accuracy;
            return;
        }
        long elapsed = timeMillis - timestampMillis;
        // A fix at or before the last time adds no uncertainty and keeps the old time.
        if (elapsed > 0) {
            float q = speed > 0 ? speed : processNoise;
            // In metres squared: 2000 ms at 3 m/s adds 2000 * 9 / 1000 = 18.
            variance += elapsed * q * q / 1000f;
            timestampMillis = timeMillis;
        }
        // The gain is between 0 and 1. Variance 18 against accuracy 3 (9) gives 2/3, so the
        // estimate moves two thirds of the way to the fix.
        float gain = variance / (variance + accuracy * accuracy);
        latitude += gain * (measuredLatitude - latitude);
        longitude += gain * (measuredLongitude - longitude);
        variance = (1 - gain) * variance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
