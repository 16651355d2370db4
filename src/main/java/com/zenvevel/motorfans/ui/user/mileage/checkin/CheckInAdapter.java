/*
 * Draws a month calendar grid for check-ins. setDateScope fixes the first and last shown days and
 * the cell count, and each cell's date is that first day plus its position. Cells in the current
 * month are matched against the sign-in records by day of year to show a checked mark and the
 * mileage earned. Today is highlighted, and both today (while not yet checked in) and future days
 * show the future marker.
 */
package com.zenvevel.motorfans.ui.user.mileage.checkin;

import android.content.Context;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.SignRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class CheckInAdapter extends CommonAdapter<SignRecord> {

    SimpleDateFormat dateFormatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Calendar begin;
    Calendar end;
    Calendar now;
    /**
     * Stays 0 until setDateScope runs, so no cell is bound before begin and now are set.
     */
    int itemCount;

    public CheckInAdapter(Context context, List<SignRecord> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    public void setDateScope(Calendar begin, Calendar end) {
        this.begin=begin;
        this.end=end;
        this.now = Calendar.getInstance();
        // Counts days inclusively from begin to end by day of year, adding the length of begin's
        // year when end falls in the next year. For example, begin on day 364 of a 366-day year
        // and end on day 32 gives 32 - 364 + 1 = -331, plus 366 = 35 cells, which is five weeks.
        itemCount = end.get(Calendar.DAY_OF_YEAR) - begin.get(Calendar.DAY_OF_YEAR) + 1;
        if (end.get(Calendar.YEAR) > begin.get(Calendar.YEAR)) {
            // the range runs into the next year
            itemCount += begin.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Calendar date=Calendar.getInstance();
        date.setTime(begin.getTime());
        date.add(Calendar.DAY_OF_MONTH, position);
        boolean isThisMonth = date.get(Calendar.MONTH) == now.get(Calendar.MONTH);
        boolean isSameYear = date.get(Calendar.YEAR) == now.get(Calendar.YEAR);
        boolean isFutureDay = date.get(Calendar.YEAR) > now.get(Calendar.YEAR)
                || (isSameYear && date.get(Calendar.DAY_OF_YEAR) > now.get(Calendar.DAY_OF_YEAR));
        boolean isToday = isSameYear && date.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        boolean todayHasCheckedIn=false;
        // Every cell's markers and background are reset first, because recycled holders keep the
        // previous cell's state.
        setVisibility(holder, R.id.iv_checked, View.GONE);
        setVisibility(holder, R.id.tv_mileage, View.GONE);
        setVisibility(holder, R.id.iv_future, View.GONE);
        setBackgroundResource(holder, R.id.v_square, 0);
        // Only days in the current month, compared with now, look up records. Days from
        // neighbouring months, shown to fill the weeks, are dimmed.
        if(isThisMonth){
            setTextColor(holder, R.id.tv_day, R.color.c_ffffff);
            Calendar temp=null;
            SignRecord signRecord=null;
            List<SignRecord> signRecordList=getDataSource();
            if(signRecordList!=null){
                for(SignRecord record:signRecordList){
                    try {
                        temp=Calendar.getInstance();
                        // Records are matched by the day of year of createTime, parsed as
                        // yyyy-MM-dd HH:mm:ss. The first match wins, and an unparsable time just
                        // skips that record.
                        temp.setTime(dateFormatter.parse(record.getCreateTime()));
                        if(temp.get(Calendar.DAY_OF_YEAR)==date.get(Calendar.DAY_OF_YEAR)){
                            signRecord=record;
                            break;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if(signRecord!=null){
                    setVisibility(holder, R.id.iv_checked, View.VISIBLE);
                    setVisibility(holder, R.id.tv_mileage, View.VISIBLE);
                    setText(holder, R.id.tv_mileage, "+" + signRecord.getScoreValue());
                }
                if(isToday){
                    todayHasCheckedIn=signRecord!=null;
                }
            }
        }else {
            setTextColor(holder, R.id.tv_day, R.color.c_66ffffff);
        }
        // Today gets the highlight background and keeps the future marker until a record for it
        // exists.
        if(isToday){
            setBackgroundResource(holder, R.id.v_square, R.drawable.check_in_today);
            if(!todayHasCheckedIn){
                setVisibility(holder, R.id.iv_future, View.VISIBLE);
            }
        }
        if(isFutureDay){
            setVisibility(holder, R.id.iv_future, View.VISIBLE);
        }
        setText(holder, R.id.tv_day, String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
