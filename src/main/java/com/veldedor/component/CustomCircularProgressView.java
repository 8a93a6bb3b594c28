/*
 * Draws a rounded 270-degree arc whose start angle a ValueAnimator sweeps from 0 to 360 degrees;
 * each update stores the angle in startAngle and invalidates, and onDraw reads it. Nothing turns
 * until startProgress is called, and detaching cancels and drops the animator so a later call
 * builds a fresh one.
 */
package com.veldedor.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate circular progress: an arc in the theme's accent colour that turns once a second
 * after startProgress() until the view leaves the window.
 */
public class CustomCircularProgressView extends View {

    private static final int DEFAULT_SIZE_DP = 48;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private ValueAnimator animator;
    /**
     * Degrees from 0 to 360, written by the animator and read by onDraw; 0 points to three
     * o'clock.
     */
    private float startAngle;

    public CustomCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        TypedValue value = new TypedValue();
        int color = Color.DKGRAY;
        // The type check keeps only a resolved colour integer; any other theme value leaves dark
        // grey.
        if (getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            color = value.data;
        }
        arcPaint.setColor(color);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
    }

    public void startProgress() {
        // Stops a second animator from running beside the first when the method is called twice.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        // 360 degrees in 1000 ms with a linear interpolator gives one even turn per second.
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling ends the updates on a detached view; nulling lets startProgress start again
        // later.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact parent size, caps 48dp by an at-most size, and uses 48dp when
        // unconstrained; at density 2 that is 96 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SIZE_DP,
                getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset of half the stroke keeps the stroke inside the view. Example: 96x96 px, no
        // padding and an 8 px stroke give inset 4, diameter 88 and left 4.
        float inset = arcPaint.getStrokeWidth() / 2;
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * inset;
        // Padding that leaves no room means nothing is drawn.
        if (diameter <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - diameter) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - diameter) / 2;
        arcBounds.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(arcBounds, startAngle, SWEEP_ANGLE, false, arcPaint);
    }
}
