/*
 * Filters raw location fixes from the platform LocationManager and forwards only the accepted ones
 * to a LocationCallback. A caller sets the callback, then startUpdates checks permissions, reports
 * that tracking started and registers this object as the listener; stopUpdates unregisters it.
 * Each fix passes an age and accuracy gate, then a Kalman-filter plausibility check, before it is
 * stored as lastLocation and delivered. Two flags split the state: locationRequested records that
 * the client asked for tracking, and updating records that a listener registration is live.
 */
package app.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.List;

public class LocationHelper implements LocationListener {
	private Context context;
	private LocationCallback callback;
	/**
	 * True while this object is registered with LocationManager; it stops a second registration or
	 * a removal without one.
	 */
	boolean updating;
	private boolean locationRequested = false;
	private Location lastLocation;
	private final String tag = "LOCATION_HELPER2";
	/**
	 * Elapsed-realtime milliseconds at registration; the timestamps fed to the filter are measured
	 * from it.
	 */
	long startTime;
	/**
	 * Speed of the last accepted fix; it stays zero until one is accepted, and acceptLocation then
	 * falls back to 3.
	 */
	float lastSpeed = 0;
	KalmanFilter filter;
	public interface LocationCallback {
		void onTrackingStarted(Bundle data);
		void onLocationChanged(Location loc);
	}
	public LocationHelper(Context ctx) {
		this.context = ctx;
		this.updating = false;
		filter = new KalmanFilter(3);
	}
	private boolean acceptLocation(Location loc) {
		long fixAge = getFixAge(loc);
		// Example: a fix stamped 492000 ms when the clock reads 500000 ms since boot is 8000 ms
		// old and passes; an age of 12000 is dropped before the filter is touched.
		if (fixAge > 10000) return false; // too old

		float accuracy = loc.getAccuracy();
		if (accuracy <= 0) return false; // no accuracy, can't compare
		if (accuracy > 80) return false; // bad accuracy

		// Kalman filter
		long msSinceStart = (loc.getElapsedRealtimeNanos() / 1000000) - startTime;
		float speed = lastSpeed == 0 ? 3 : lastSpeed;
		// The fix is fed to the filter before the distance test, so even a fix rejected below has
		// already moved the filter state.
		filter.process(loc.getLatitude(), loc.getLongitude(), loc.getAccuracy(), msSinceStart, speed);

		double filteredLat = filter.getLatitude();
		double filteredLng = filter.getLongitude();
		Location filteredLoc = new Location("");
		filteredLoc.setLatitude(filteredLat);
		filteredLoc.setLongitude(filteredLng);

		// Compares the raw fix with the filter's estimate; onLocationChanged stores and delivers
		// the raw location, not the filtered one.
		float distance = filteredLoc.distanceTo(loc);
		if (distance > 60) {// away more than 60m, skip
			filter.rejectCount ++;
			// rejectCount reaches 4 on the fourth rejection in a row, which replaces the filter;
			// any accepted fix sets the count back to zero.
			if (filter.rejectCount > 3) {
				// reset after too many out-of-bound fixes
				filter = new KalmanFilter(3);
			}
			return false;
		} else {
			filter.rejectCount = 0;
		}

		lastSpeed = loc.getSpeed();

		return true;
	}


	@SuppressLint("NewApi")
	private long getFixAge(Location loc) {
		// Both readings come from the elapsed-realtime clock, converted to milliseconds, so
		// wall-clock changes do not affect the age.
		long realtimeNano = (SystemClock.elapsedRealtimeNanos() / 1000000);
		long locationAge = (loc.getElapsedRealtimeNanos()/ 1000000);
		return realtimeNano - locationAge;
	}

	private void startWithPermission(){
		if (androidx.core.content.ContextCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
			androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Without fine or coarse permission it returns silently and locationRequested stays
			// false, so a later startUpdates tries again.
			return;
		}
		locationRequested = true;
		// setCallback must have been called first; a null callback throws here.
		callback.onTrackingStarted(null);
		requestLocationUpdates();
	}

	private void onGpsToggled(boolean enabled){
		// GPS state changes are currently ignored
	}


	private void stopAndLog(){
		AppLogger.log("TAG_STOP","STOP UPDATES");

		if(locationRequested){
			removeLocationUpdates();
		}

	}
	public Location getLastLocation(){
		if(lastLocation==null){
			return null;
		}else{
			return lastLocation;
		}
	}
	public Location getBestLastKnownLocation() {
		LocationManager mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are scanned; if there are none, null is returned.
		List<String> providers = mLocationManager.getProviders(true);
		Location bestLocation = null;
		for (String provider : providers) {

			if (androidx.core.content.ContextCompat.checkSelfPermission(context,
					Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
					androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return bestLocation;
			}
			Location l = mLocationManager.getLastKnownLocation(provider);
			if (l == null) {
				continue;
			}
			// Accuracy is a radius in metres, so the smallest value wins; e.g. 12 beats 35.
			if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
				bestLocation = l;
			}
		}
		return bestLocation;
	}

	public void startUpdates(){
		if(!locationRequested){
			startWithPermission();
		}
	}

	public void stopUpdates(){
		stopAndLog();
		// Cleared after stopping so that startUpdates runs the permission check and registration
		// again.
		locationRequested = false;
	}

	public void setCallback(LocationCallback cb){
		this.callback = cb;
	}

	public void requestLocationUpdates() {
		if (!updating) {
			updating = true;
			// Reset at each registration so that msSinceStart in acceptLocation counts from this
			// start.
			startTime = SystemClock.elapsedRealtimeNanos() / 1000000;

			LocationManager mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			try {

				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				criteria.setPowerRequirement(Criteria.POWER_HIGH);
				criteria.setAltitudeRequired(false);
				criteria.setSpeedRequired(true);
				criteria.setCostAllowed(true);
				criteria.setBearingRequired(false);

				criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
				criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);

				Integer locationRequestTimeout = 5000;
				Integer locationRequestDistance = 40;

				// Minimum interval 5000 ms and minimum distance 40 m; the null looper makes
				// callbacks run on the calling thread's Looper, so that thread must have one.
				mLocationManager.requestLocationUpdates(locationRequestTimeout, locationRequestDistance, criteria, this,null);
			} catch (IllegalArgumentException e) {
				// A failed registration clears both flags, so a later startUpdates registers again.
				updating = false;
				locationRequested = false;
			} catch (SecurityException e) {
				updating = false;
				locationRequested = false;
			} catch (RuntimeException e) {
				updating = false;
				locationRequested = false;
			}
		}

	}

	public void removeLocationUpdates() {
		if (updating) {
			LocationManager mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			mLocationManager.removeUpdates(this);
			updating = false;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (acceptLocation(location)) {
			this.lastLocation = location;

			callback.onLocationChanged(location);

		}

	}

	@Override
	public void onProviderDisabled(String provider) {
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			onGpsToggled(false);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			onGpsToggled(true);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			// OUT_OF_SERVICE maps to disabled, while AVAILABLE and TEMPORARILY_UNAVAILABLE count
			// as enabled; only GPS provider events reach onGpsToggled.
			onGpsToggled(status != LocationProvider.OUT_OF_SERVICE);
		}
	}
}
