package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for Android-PickerView's TimePickerView: one column for each of year, month, day,
 * hour, minute and second that the type shows, kept within the range; the confirm button hands
 * the chosen date to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = new String[]{"年", "月", "日", "时", "分", "秒"};

    private final Calendar calendar = Calendar.getInstance();
    private final WheelColumn[] columns = new WheelColumn[FIELDS.length];
    private final int[][] values = new int[FIELDS.length][];

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) {
            calendar.setTimeInMillis(options.date.getTimeInMillis());
        }
        clamp();
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type != null && i < options.type.length && options.type[i]) {
                final int position = i;
                columns[i] = addColumn();
                columns[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        setField(FIELDS[position], values[position][index]);
                    }
                });
            }
        }
        refreshColumns();
    }

    private void setField(int field, int value) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clamp();
        refreshColumns();
    }

    private void clamp() {
        if (options.startDate != null && calendar.before(options.startDate)) {
            calendar.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && calendar.after(options.endDate)) {
            calendar.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    private void refreshColumns() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (columns[i] == null) {
                continue;
            }
            int field = FIELDS[i];
            int min;
            int max;
            if (field == Calendar.YEAR) {
                min = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
                max = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
            } else {
                min = calendar.getActualMinimum(field);
                max = calendar.getActualMaximum(field);
            }
            List<String> texts = new ArrayList<String>();
            List<Integer> allowed = new ArrayList<Integer>();
            for (int value = min; value <= max; value++) {
                if (inRange(i, value)) {
                    allowed.add(value);
                    int shown = field == Calendar.MONTH ? value + 1 : value;
                    // Each item carries its unit in this stub, whereas the library by default
                    // shows the unit once, beside the centre item.
                    texts.add(shown + LABELS[i]);
                }
            }
            values[i] = new int[allowed.size()];
            int selected = 0;
            for (int k = 0; k < allowed.size(); k++) {
                values[i][k] = allowed.get(k);
                if (allowed.get(k) == calendar.get(field)) {
                    selected = k;
                }
            }
            columns[i].setItems(texts, selected);
        }
    }

    /**
     * Whether some moment with this value in the column's field, the larger fields as chosen and
     * any smaller fields, lies in the range.
     */
    private boolean inRange(int index, int value) {
        Calendar low = (Calendar) calendar.clone();
        if (FIELDS[index] == Calendar.YEAR || FIELDS[index] == Calendar.MONTH) {
            low.set(Calendar.DAY_OF_MONTH, 1);
        }
        low.set(FIELDS[index], value);
        Calendar high = (Calendar) low.clone();
        for (int k = index + 1; k < FIELDS.length; k++) {
            low.set(FIELDS[k], low.getActualMinimum(FIELDS[k]));
            high.set(FIELDS[k], high.getActualMaximum(FIELDS[k]));
        }
        low.set(Calendar.MILLISECOND, 0);
        high.set(Calendar.MILLISECOND, 999);
        if (options.startDate != null && high.before(options.startDate)) {
            return false;
        }
        return options.endDate == null || !low.after(options.endDate);
    }

    @Override
    protected void onSubmit(View v) {
        if (options.timeSelectListener != null) {
            // The date keeps the calendar's milliseconds here, whereas the library builds it from
            // the wheel fields alone, so its milliseconds are zero.
            options.timeSelectListener.onTimeSelect(calendar.getTime(), v);
        }
    }
}
