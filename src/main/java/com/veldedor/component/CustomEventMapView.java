/*
 * Replaces the map's own pinch-zoom and double-tap handling with custom gestures. getMapAsync
 * wraps the caller's callback: once the map is ready, it builds a scale detector and a gesture
 * detector, stores the map, and then hands the map to the caller. dispatchTouchEvent feeds each
 * event to the gesture detector and counts the fingers that are down. With two or more fingers it
 * turns map scrolling off and routes events only to the scale detector, which zooms by the change
 * in pinch span. After every finger lifts, scrolling comes back 50 ms later.
 */
package com.veldedor.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

public class CustomEventMapView extends MapView {
    /**
     * Number of fingers down, updated in dispatchTouchEvent from the down and up actions.
     */
    private int pointerCount = 0;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private Handler handler = new Handler();
    private GoogleMap map;
    /**
     * Event time of the last applied zoom, used to allow at most one zoom step every 50 ms.
     */
    private long lastScaleTime = 0;
    /**
     * Finger span at the last applied zoom. A value of -1 means a pinch has just begun and there
     * is no baseline yet.
     */
    private float lastSpan = -1;

    public CustomEventMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float computeZoomDelta(float currentSpan, float lastSpan) {
        float deltaScaleFactor = currentSpan / lastSpan;
        // Converts the span ratio into zoom levels using log base 1.55. A span growing from 200 to
        // 310 gives a ratio of 1.55, so +1 level; shrinking from 310 to 200 gives -1; an unchanged
        // span gives 0.
        return (float) (Math.log(deltaScaleFactor) / Math.log(1.55));
    }

    private void disableMapDragging() {
        // Cancels any pending re-enable, so a quick lift and press cannot turn scrolling back on
        // during a pinch.
        handler.removeCallbacksAndMessages(null);
        if (map != null) {
            if (map.getUiSettings().isScrollGesturesEnabled()) map.getUiSettings().setScrollGesturesEnabled(false);
        }
    }

    private void enableMapDragging() {
        if (map != null && !map.getUiSettings().isScrollGesturesEnabled()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    map.getUiSettings().setScrollGesturesEnabled(true);
                }
            }, 50);
        }
    }

    @Override
    public void getMapAsync(final OnMapReadyCallback callback) {
        super.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap map) {
                scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        if (lastSpan < 0) {
                            //grace period between scale start and actual scale application
                        }
                        else if (detector.getEventTime() - lastScaleTime < 50) {
                            return false;
                        }
                        else {
                            lastScaleTime = detector.getEventTime();
                            // The 50 ms animation matches the 50 ms gap between applied steps.
                            map.animateCamera(CameraUpdateFactory.zoomBy(computeZoomDelta(detector.getCurrentSpan(), lastSpan)), 50, null);
                        }
                        lastSpan = detector.getCurrentSpan();
                        return false;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        lastSpan = -1;
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        lastSpan = -1;
                    }
                });
                gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        // A double tap zooms in one level, once its second tap lifts, and panning
                        // stays off until the fingers lift.
                        disableMapDragging();
                        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                            map.animateCamera(CameraUpdateFactory.zoomIn(), 400, null);
                        }
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        return false;
                    }
                });
                // The map is stored before the callback runs. disableMapDragging and
                // enableMapDragging do nothing while map is still null.
                CustomEventMapView.this.map = map;
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both detectors are created only in onMapReady; until then touches go to the map alone.
        if (gestureDetector != null) gestureDetector.onTouchEvent(ev);
        // Track how many fingers are down; with more than one, the scale detector takes over
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            // A first finger resets the count to 1, which also corrects any drift left from an
            // earlier gesture.
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;
                break;
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
        }
        // With two fingers the count reaches 2 and scrolling turns off. Lifting one finger leaves
        // 1, which matches neither branch, so scrolling stays off until the last finger lifts and
        // the count drops to 0.
        if (pointerCount > 1) disableMapDragging();
        else if (pointerCount < 1) enableMapDragging();
        // During a pinch the map never sees the events, so only this view's zoom applies.
        if (pointerCount > 1 && scaleDetector != null) return scaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
