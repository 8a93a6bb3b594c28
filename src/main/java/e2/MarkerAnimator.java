package e2;

import com.google.android.gms.maps.model.LatLng;

/**
 * Gives the position of a moving map marker at a fraction of its way between two points.
 */
public interface MarkerAnimator {

    LatLng interpolate(float fraction, LatLng from, LatLng to);

    /**
     * Moves in a straight line, taking the shorter way across the 180th meridian.
     */
    class Interpolator implements MarkerAnimator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double lat = (to.latitude - from.latitude) * fraction + from.latitude;
            double lngDelta = to.longitude - from.longitude;
            // Example: from 170 to -170 the delta is -340, which becomes 20, so the marker goes
            // east across the meridian. LatLng wraps a longitude of 190 to -170.
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            return new LatLng(lat, lngDelta * fraction + from.longitude);
        }
    }
}
