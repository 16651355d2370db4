package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for RangeSeekBar: a track between a minimum and a maximum (the layout attributes
 * rsb_min and rsb_max, 0 and 100 when not given) with two thumbs for a left and a right value.
 * Dragging the nearer thumb moves it, never past the other, and tells the listener.
 */
public class RangeSeekBar extends View {

    private final float min;
    private final float max;
    private float leftValue;
    private float rightValue;
    private OnRangeChangedListener listener;
    private boolean draggingLeft;
    private boolean dragging;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackHeight;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float readMin = attributeFloat(attrs, "rsb_min", 0);
        float readMax = attributeFloat(attrs, "rsb_max", 100);
        min = readMin;
        // When rsb_max is not above rsb_min, this stub uses a range of 100 above the minimum; the
        // library rejects such a range with an IllegalArgumentException.
        max = readMax > readMin ? readMax : readMin + 100;
        leftValue = min;
        rightValue = max;
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        trackHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        trackPaint.setColor(0xFFD7D7D7);
        rangePaint.setColor(0xFF2873FF);
        thumbPaint.setColor(Color.WHITE);
        thumbBorderPaint.setColor(0xFFD7D7D7);
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(trackHeight / 2);
    }

    private static float attributeFloat(AttributeSet attrs, String name, float defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeFloatValue(i, defaultValue);
            }
        }
        return defaultValue;
    }

    public void setValue(float leftValue, float rightValue) {
        float left = clamp(Math.min(leftValue, rightValue));
        float right = clamp(Math.max(leftValue, rightValue));
        this.leftValue = left;
        this.rightValue = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, this.leftValue, this.rightValue, false);
        }
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(float value) {
        return trackStart() + (value - min) / (max - min) * trackWidth();
    }

    private float valueAt(float x) {
        return clamp(min + (x - trackStart()) / trackWidth() * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (thumbRadius * 2 + thumbBorderPaint.getStrokeWidth() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = trackHeight / 2;
        canvas.drawRect(trackStart(), centerY - half, trackStart() + trackWidth(), centerY + half, trackPaint);
        float leftX = xOf(leftValue);
        float rightX = xOf(rightValue);
        canvas.drawRect(leftX, centerY - half, rightX, centerY + half, rangePaint);
        canvas.drawCircle(leftX, centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(leftX, centerY, thumbRadius, thumbBorderPaint);
        canvas.drawCircle(rightX, centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(rightX, centerY, thumbRadius, thumbBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - xOf(leftValue));
                float toRight = Math.abs(x - xOf(rightValue));
                // When both thumbs sit together, the one with room to move in the touch's direction is taken.
                draggingLeft = toLeft < toRight || (toLeft == toRight && x < xOf(leftValue));
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveTo(x);
                    dragging = false;
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, draggingLeft);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = valueAt(x);
        float oldLeft = leftValue;
        float oldRight = rightValue;
        if (draggingLeft) {
            leftValue = Math.min(value, rightValue);
        } else {
            rightValue = Math.max(value, leftValue);
        }
        if (leftValue != oldLeft || rightValue != oldRight) {
            invalidate();
            if (listener != null) {
                listener.onRangeChanged(this, leftValue, rightValue, true);
            }
        }
    }
}
