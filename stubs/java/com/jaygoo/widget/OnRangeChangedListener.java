package com.jaygoo.widget;

/**
 * Stand-in for RangeSeekBar's OnRangeChangedListener: told of each change of the two values and
 * of the start and end of a drag of either thumb.
 */
public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
