/*
 * Offers only the shown fields, the start date, the range, the look, outside-tap cancelling, the
 * decor view and the listener; the library's TimePickerBuilder also sets column labels, a title
 * and cyclic wheels, which this stub lacks.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerBuilder: collects the look, the shown fields, the
 * start date, the allowed range and the listener of a time picker and builds it.
 */
public class TimePickerBuilder {

    private final PickerOptions options = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options.context = context;
        options.timeSelectListener = listener;
    }

    /**
     * Which of year, month, day, hour, minute and second get a column.
     */
    public TimePickerBuilder setType(boolean[] type) {
        options.type = type;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        options.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        options.textContentConfirm = text;
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        options.textContentCancel = text;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        options.textColorConfirm = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        options.textColorCancel = color;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        options.bgColorTitle = color;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        options.bgColorWheel = color;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        options.textColorCenter = color;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int color) {
        options.textColorOut = color;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        options.dividerColor = color;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        options.cancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        options.decorView = decorView;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
