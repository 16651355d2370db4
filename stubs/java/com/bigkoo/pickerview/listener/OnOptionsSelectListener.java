package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView's OnOptionsSelectListener: receives the chosen index in each
 * column (0 for a column that is not shown) when the options picker is confirmed.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
