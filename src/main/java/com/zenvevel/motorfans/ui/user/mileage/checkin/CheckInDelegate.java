/*
 * Drives the mileage check-in screen, which has a collapsing header, a calendar of sign records, a
 * check-in button and a task list. initWidget wires the views and click handlers. setScoreRecord
 * and setTaskList are then fed fetched data: each builds its adapter on the first call and reuses
 * it afterwards. The expanded flag is flipped by the expand control and read by showCalendar,
 * where it chooses between the current week and the whole current month. initAppBarLayout adds a
 * scroll listener that fades the toolbar to white and switches the status bar and back icon
 * between light and dark styles.
 */
package com.zenvevel.motorfans.ui.user.mileage.checkin;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.SignRecord;
import com.zenvevel.motorfans.api.bean.TaskItem;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.user.mileage.ExchangeActivity;
import com.zenvevel.motorfans.ui.user.mileage.task.TaskActivity;
import com.zenvevel.motorfans.ui.user.mileage.task.TaskAdapter;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.zenvevel.motorfans.util.ColorUtils;
import com.zenvevel.motorfans.util.SchemeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;
import library.common.util.IntentUtils;

public class CheckInDelegate extends NoTitleBarDelegate {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.v_calendarBg)
    View vCalendarBg;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_expand)
    ImageView ivExpand;
    @BindView(R.id.rv_calendar)
    RecyclerView rvCalendar;
    CheckInAdapter checkInAdapter;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_checkIn)
    TextView tvCheckIn;

    @BindView(R.id.rv)
    RecyclerView rvTask;
    TaskAdapter taskAdapter;

    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy年MM月");
    /**
     * Pattern used to parse each SignRecord's createTime. A string that does not match throws
     * ParseException, and that record is skipped.
     */
    SimpleDateFormat checkInTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_check_in;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(toolbar);
        setLightMode(getActivity());

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");//获取status_bar_height资源的ID
        // getIdentifier returns 0 when the dimension is not found, and then the padding is left as
        // it is. Otherwise the status bar height is added on top of the layout's own top padding.
        if (resourceId > 0) {
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            vCalendarBg.setPadding(vCalendarBg.getPaddingLeft(),
                    vCalendarBg.getPaddingTop() + statusBarHeight,
                    vCalendarBg.getPaddingRight(),
                    vCalendarBg.getPaddingBottom());
        }

        // A click on a child view of a task row opens that task's in-app URL, but only when its
        // status is "0". Any other status does nothing.
        rvTask.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemChildClick(View childView, int position) {
                super.onItemChildClick(childView, position);
                TaskItem taskItem = taskAdapter.getItem(position);
                if ("0".equals(taskItem.getStatus())) {
                    SchemeUtils.goInner(getActivity(), taskItem.getAppUrl());
                }
            }
        });

        // tv_rule, v_aboutMileage and v_wheel open web pages. v_task and v_more both open
        // TaskActivity.
        setOnClickListener(v -> getActivity().finish(), R.id.iv_back);
        setOnClickListener(v -> {
            WebViewActivity.start(getActivity(), "http://m.motoapp.example/personal/rule/sign");
        }, R.id.tv_rule);
        setOnClickListener(v -> {
            // The arrow shows the state being entered: top when expanding, down when collapsing.
            // The flag is flipped before showCalendar so that the new range is drawn.
            if (!expanded) {
                ivExpand.setImageResource(R.drawable.icon_arrow_top);
            } else {
                ivExpand.setImageResource(R.drawable.icon_arrow_down);
            }
            expanded = !expanded;
            showCalendar();
        }, R.id.v_expand);
        setOnClickListener(v -> {
            WebViewActivity.start(getActivity(), "http://m.motoapp.example/personal/rule/mileage");
        }, R.id.v_aboutMileage);
        setOnClickListener(v -> {
            WebViewActivity.start(getActivity(), "http://m.motoapp.example/personal/turntable");
        }, R.id.v_wheel);
        setOnClickListener(v -> {
            IntentUtils.startActivity(getActivity(), ExchangeActivity.class);
        }, R.id.v_exchange);
        setOnClickListener(v -> {
            IntentUtils.startActivity(getActivity(), TaskActivity.class);
        }, R.id.v_task);
        setOnClickListener(v -> {
            IntentUtils.startActivity(getActivity(), TaskActivity.class);
        }, R.id.v_more);
    }

    /**
     * The latest records, kept so that showCalendar can reuse them when the expand state changes.
     * May be null.
     */
    List<SignRecord> signRecordList;

    /**
     * Scans the records for the first one whose createTime parses to the same DAY_OF_YEAR as now.
     * If one is found, the button is disabled and shows the checked-in style. With a null or empty
     * list, or no match, the button stays enabled. It also switches the status bar to dark mode
     * and registers the app bar listener on every call.
     */
    public void setScoreRecord(List<SignRecord> signRecordList) {
        setDarkMode(getActivity());
        initAppBarLayout();
        this.signRecordList = signRecordList;
        Calendar curCalendar = Calendar.getInstance();
        SignRecord todayCheckInRecord = null;
        if (signRecordList != null) {
            for (SignRecord record : signRecordList) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(checkInTimeFormatter.parse(record.getCreateTime()));
                    if (calendar.get(Calendar.DAY_OF_YEAR) == curCalendar.get(Calendar.DAY_OF_YEAR)) {
                        todayCheckInRecord = record;
                        break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        if (todayCheckInRecord == null) {
            tvCheckIn.setEnabled(true);
            tvCheckIn.setBackgroundResource(R.drawable.icon_unchecked_in);
            tvCheckIn.setText(R.string.credit_unchecked_in);
        } else {
            tvCheckIn.setEnabled(false);
            tvCheckIn.setBackgroundResource(R.drawable.icon_checked_in);
            tvCheckIn.setText(R.string.credit_checked_in);
        }
        showCalendar();
    }

    public void setTaskList(List<TaskItem> taskList) {
        // On the first call the adapter and a vertical LinearLayoutManager are created, and nested
        // scrolling is turned off. Later calls just swap the data. Both paths then notify the
        // adapter.
        if (taskAdapter == null) {
            taskAdapter = new TaskAdapter(getActivity(), taskList, R.layout.item_task);
            rvTask.setAdapter(taskAdapter);
            rvTask.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvTask.setNestedScrollingEnabled(false);
        } else {
            taskAdapter.setDataSource(taskList);
        }
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * Defaults to false, so the calendar starts on the current week.
     */
    boolean expanded;

    /**
     * Builds a range of whole weeks from Sunday to Saturday, to match the 7-column grid.
     * DAY_OF_WEEK is 1 for Sunday, so adding 1 - day moves back to Sunday: a Wednesday (4) moves
     * back 3 days. Adding 7 - day moves forward to Saturday. When expanded, the range starts from
     * the 1st and ends on the last day of the month.
     */
    void showCalendar() {
        Calendar startCalendar = Calendar.getInstance();
        // The header is set before start is moved back, so it shows the current month even when
        // the week begins in the previous one.
        tvDate.setText(dateFormatter.format(startCalendar.getTime()));
        if (expanded) {
            startCalendar.set(Calendar.DATE, 1);
        }
        int day = startCalendar.get(Calendar.DAY_OF_WEEK);
        startCalendar.add(Calendar.DAY_OF_YEAR, 1 - day);

        Calendar endCalendar = Calendar.getInstance();
        if (expanded) {
            endCalendar.set(Calendar.DATE, endCalendar.getActualMaximum(Calendar.DATE));
        }
        day = endCalendar.get(Calendar.DAY_OF_WEEK);
        endCalendar.add(Calendar.DAY_OF_YEAR, 7 - day);

        // The adapter and a 7-span GridLayoutManager are created once. Later calls pass in the
        // current signRecordList before the new date scope is applied.
        if (checkInAdapter == null) {
            checkInAdapter = new CheckInAdapter(getActivity(), signRecordList, R.layout.item_calendar);
            rvCalendar.setAdapter(checkInAdapter);
            rvCalendar.setLayoutManager(new GridLayoutManager(getActivity(), 7));
            rvCalendar.setNestedScrollingEnabled(false);
        } else {
            checkInAdapter.setDataSource(signRecordList);
        }
        checkInAdapter.setDateScope(startCalendar, endCalendar);
        checkInAdapter.notifyDataSetChanged();
    }

    void initAppBarLayout() {
        // per is the collapsed fraction, from 0 to 1. For example, an offset of -150 with a scroll
        // range of 300 gives 0.5, so the toolbar is white at half alpha.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset 值的范围 0~-totalScrollRange
            float per = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
            // ffffff
            int color = ColorUtils.changeAlpha(ContextCompat.getColor(getActivity(), R.color.c_ffffff), per);
            toolbar.setBackgroundColor(color);
            tvTitle.setAlpha(100.0f - per);

            // Below 30% collapsed, the white back icon, the white title and the dark status bar
            // mode are used. From 30% up, the grey-tinted icon, the dark title and light mode are
            // used.
            if (per < 0.3f) {
                ivBack.setImageResource(R.drawable.close_x_white);
                tvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_ffffff));
                setDarkMode(getActivity());
            } else {
                // 666666
                int iconColor = ColorUtils.changeAlpha(ContextCompat.getColor(getActivity(), R.color.c_666666), per);
                // mutate gives this drawable its own state, so the tint does not spread to other
                // uses of close_x_white.
                Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.drawable.close_x_white)).mutate();
                ColorStateList colorState = ColorStateList.valueOf(iconColor);
                DrawableCompat.setTintList(wrappedDrawable, colorState); // 为状态动态设置着色列表。
                ivBack.setImageDrawable(wrappedDrawable);
                tvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
                setLightMode(getActivity());
            }
        });
    }
}
