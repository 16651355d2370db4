/*
 * The library's header also shows pull and release prompts; this text view appears only while
 * refreshing and records the last-update time on every finish, even a failed one.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: a plain text view, shown only while a
 * refresh runs, that says so and, when enabled, when the last refresh finished.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    private boolean enableLastTime = true;
    private Date lastTime;

    public ClassicsHeader(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.GRAY);
        setVisibility(View.GONE);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        return this;
    }

    public ClassicsHeader setPrimaryColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            String text = "正在刷新...";
            if (enableLastTime && lastTime != null) {
                text += "\n上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(lastTime);
            }
            setText(text);
            setVisibility(View.VISIBLE);
        } else {
            lastTime = new Date();
            setVisibility(View.GONE);
        }
    }
}
