/*
 * Binds nearby points of interest from the map search into list rows, each showing a name and an
 * address. The row whose uid equals the selected uid gets a blue, bold name.
 */
package com.zenvevel.motorfans.ui.sos.sos.condition;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zenvevel.motorfans.R;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class PoiListAdapter extends CommonAdapter<PoiInfo> {

    /**
     * The uid of the point chosen earlier. When it is null, no row matches, so no row is
     * highlighted.
     */
    String currentPoi;

    public PoiListAdapter(Context context, List<PoiInfo> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    public void setCurrentPoi(String currentPoi) {
        this.currentPoi = currentPoi;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PoiInfo poiInfo = getItem(position);
        setText(holder, R.id.tv_poiName, poiInfo.getName());
        setText(holder, R.id.tv_poiAddress, poiInfo.getAddress());
        TextView tvPoiName = (TextView) holder.findViewById(R.id.tv_poiName);
        // Both branches set the colour and the bold flag, because a recycled row may still carry
        // the highlight from a row it showed earlier.
        if (poiInfo.getUid().equals(currentPoi)) {
            setTextColor(holder, R.id.tv_poiName, R.color.c_2873FF);
            tvPoiName.getPaint().setFakeBoldText(true);
        } else {
            setTextColor(holder, R.id.tv_poiName, R.color.c_333333);
            tvPoiName.getPaint().setFakeBoldText(false);
        }
    }
}
