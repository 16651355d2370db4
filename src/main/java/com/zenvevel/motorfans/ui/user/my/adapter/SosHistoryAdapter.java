/*
 * Binds each SosHistory record to a list row, and the int passed to setType decides which fields
 * fill the name and address views, while start time and responder count are set on every row.
 */
package com.zenvevel.motorfans.ui.user.my.adapter;

import android.content.Context;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.SosHistory;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class SosHistoryAdapter extends CommonAdapter<SosHistory> {
    /**
     * Defaults to 0, which matches neither branch below, so it must be set before rows are bound.
     */
    int type;

    public SosHistoryAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }


    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SosHistory sosHistory = getItem(position);


        // Type 1 shows the raw address and city, and type 2 wraps the user name and city in format
        // strings; any other value leaves both views untouched by this method.
        if (type == 1) {
            //我发起的
            setText(holder, R.id.tv_poiName, sosHistory.getRescueAddress());
            setText(holder, R.id.tv_poiAddress, sosHistory.getRescueCity());

        } else if (type == 2) {
            //我响应的
            setText(holder, R.id.tv_poiName, mContext.getString(R.string.mine_sos_userName,sosHistory.getUserName()));
            setText(holder, R.id.tv_poiAddress, mContext.getString(R.string.mine_sos_address,sosHistory.getRescueCity()));
        }

        setText(holder, R.id.tv_time, sosHistory.getStartTime());

        setText(holder, R.id.tv_response, mContext.getString(R.string.mine_sos_response,(sosHistory.getResponsePeople()==null?0:sosHistory.getResponsePeople())));

    }
}
