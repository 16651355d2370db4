/*
 * Feeds a RecyclerView whose first row is a grid of hot brands and whose remaining rows are the
 * full brand list, one brand per row. The full list is held by the base adapter, while the hot
 * list and the fromPkDetail flag are pushed in through setters before a refresh. getItemCount adds
 * one slot and getItem shifts positions down by one, so adapter position 0 is the hot grid and
 * position n maps to list entry n - 1. Tapping a brand in either part opens
 * BrandMotorChooseActivity with that brand and the flag.
 */
package com.zenvevel.motorfans.ui.motor.brand;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.motor.motor.BrandMotorChooseActivity;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class BrandWithHotAdapter extends MultiTypeAdapter<Brand> {
    /**
     * Brands shown in the header grid; null hides the grid, while an empty list keeps it visible
     * with no rows in it.
     */
    List<Brand>       hotBrandList;
    /**
     * Passed on to BrandMotorChooseActivity on each tap; listeners read it at click time, so a
     * later setter call also changes what already bound rows send.
     */
    boolean           fromPkDetail;
    LayoutInflater    inflater;

    public BrandWithHotAdapter(Context context, List<Brand> data, MultiTypeSupport<Brand>
            multiTypeSupport) {
        super(context, data, multiTypeSupport);
        inflater = LayoutInflater.from(context);
    }

    public void setFromPkDetail(boolean fromPkDetail) {
        this.fromPkDetail = fromPkDetail;
    }

    public void setHotBrandList(List<Brand> hotBrandList) {
        this.hotBrandList = hotBrandList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Type 0 comes from the MultiTypeSupport given to the constructor; the header grid is
        // rebuilt from scratch on every bind.
        if (getItemViewType(position) == 0) {
            LinearLayout hotGroup = (LinearLayout) holder.findViewById(R.id.group);
            // Zero width plus weight 1 splits a row into equal shares; with the row's weight sum
            // of 5, each cell takes one fifth of the width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;

            // Clearing first keeps a rebind of the same holder from stacking a second copy of the
            // rows.
            hotGroup.removeAllViews();
            if (hotBrandList != null) {
                hotGroup.setVisibility(View.VISIBLE);
                int lineSize = 5;
                // Ceiling division: 12 hot brands give 12 / 5 = 2, plus 1 for the remainder of 2,
                // so 3 rows, the last holding 2 cells.
                int lines = hotBrandList.size() / lineSize + (hotBrandList.size() % lineSize ==
                        0 ? 0 : 1);

                for (int line = 0; line < lines; line++) {
                    LinearLayout groupLine = new LinearLayout(mContext);
                    // Fixing the weight sum at 5 keeps a short last row's cells at one fifth width
                    // each instead of stretching them across the row.
                    groupLine.setWeightSum(lineSize);
                    groupLine.setOrientation(LinearLayout.HORIZONTAL);
                    for (int index = 0; index < lineSize; index++) {
                        final int motorPosition = line * lineSize + index;
                        // Slots past the end of the list in the last row are left empty.
                        if (motorPosition < hotBrandList.size()) {
                            final Brand brand = hotBrandList.get(motorPosition);

                            // Inflated without a parent, so its layout params come only from the
                            // addView call below.
                            View item = inflater.inflate(R.layout.item_channel_brand, null);
                            ImageUtils.display(mContext, brand.getLogo(), (ImageView) item
                                    .findViewById
                                            (R.id.iv_logo), R.drawable.default_logo, R.drawable
                                    .default_logo);
                            TextView mTvChannelTitle = (TextView) item.findViewById(R.id
                                    .tv_channelName);
                            mTvChannelTitle.setText(brand.getBrandName());
                            groupLine.addView(item, params);

                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The cast requires the adapter's context to be an Activity.
                                    BrandMotorChooseActivity.start((Activity) mContext, brand,
                                            fromPkDetail);
                                }
                            });
                        }
                    }

                    LinearLayout.LayoutParams recommendParams = new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                                    .WRAP_CONTENT);
                    // Only rows after the first get a top gap, so the grid starts flush.
                    if (line != 0) {
                        recommendParams.topMargin = mContext.getResources().getDimensionPixelOffset
                                (R.dimen.dp_20);
                    }
                    hotGroup.addView(groupLine, recommendParams);
                }
            } else {
                hotGroup.setVisibility(View.GONE);
            }
        } else {
            // getItem already applies the one-slot shift, so this is list entry position - 1.
            final Brand brand = getItem(position);
            ImageUtils.display(mContext, brand.getLogo(), (ImageView) holder.findViewById(R.id
                    .iv_logo), R.drawable.default_logo, R.drawable.default_logo);
            setText(holder, R.id.tv_brandName, brand.getBrandName());

            setOnItemClickListener(holder, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrandMotorChooseActivity.start((Activity) mContext, brand, fromPkDetail);
                }
            });
        }
    }

    @Override
    public Brand getItem(int position) {
        // Position 0 is the hot grid, which has no single brand, so callers get null there.
        if (position == 0) {
            return null;
        } else {
            return super.getItem(position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the hot grid row, present even when the base list has no entries.
        return super.getItemCount() + 1;
    }
}
