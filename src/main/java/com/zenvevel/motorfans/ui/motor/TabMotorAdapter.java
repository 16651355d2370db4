/*
 * Renders the motor tab as one list. Position 0 is a header built from the whole
 * MotorHomeResponse, and each later position is one brand from its brand list. The response
 * arrives through setData. The item count is the number of brands plus one, so the header row
 * always exists. When bound, the header rebuilds several areas from the response: top channels,
 * channel brands, three condition rows (type, use, price), the more-conditions text with the motor
 * count, and a three-column grid of recommended motors.
 */
package com.zenvevel.motorfans.ui.motor;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.api.bean.Channel;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.api.response.HomeQueryCondition;
import com.zenvevel.motorfans.api.response.MotorHomeResponse;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.motor.search.ConditionSearchActivity;
import com.zenvevel.motorfans.util.SchemeUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class TabMotorAdapter extends MultiTypeAdapter<Brand> {
    /**
     * Null until setData is called. getItemCount then reports only the header row.
     */
    MotorHomeResponse motorHomeResponse;
    /**
     * Created once from mContext in the constructor and reused for every child view the header
     * inflates.
     */
    LayoutInflater inflater;

    public TabMotorAdapter(Context context) {
        // The view type depends only on position: 0 is the header layout, and any other position
        // is the brand layout. The item argument is ignored.
        super(context, new MultiTypeSupport<Brand>() {
            @Override
            public int getLayoutId(int itemType) {
                if (itemType == 0) {
                    return R.layout.layout_motor_home_header;
                }
                return R.layout.item_brand;
            }

            @Override
            public int getItemViewType(Brand item, int position) {
                if (position == 0) {
                    return 0;
                }
                return 1;
            }
        });
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the response but does not notify the adapter itself.
     */
    public void setData(MotorHomeResponse motorHomeResponse) {
        this.motorHomeResponse = motorHomeResponse;
    }

    @Override
    public Brand getItem(int position) {
        // Brand positions are shifted by one because of the header. For example, position 3 maps
        // to brand index 2, and position 0 returns null.
        if (position <= 0)
            return null;
        return motorHomeResponse.getAllBrand().get(position - 1);
    }

    @Override
    public int getItemCount() {
        // With no response or no brand list the count is 1, so only the header shows. With 10
        // brands the count is 11.
        if (motorHomeResponse == null || motorHomeResponse.getAllBrand() == null) {
            return 1;
        }
        return motorHomeResponse.getAllBrand().size() + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // A single params object is shared by every child added to the header rows. Width
                // 0 with weight 1 makes each child take an equal share of its row's weight sum.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;

                //置顶频道
                List<Channel> topChannels = motorHomeResponse.getTopChannels();
                LinearLayout groupTopChannel = (LinearLayout) holder.findViewById(R.id.group_topChannel);
                // Children are removed before being re-added, because a rebound holder would
                // otherwise stack duplicates.
                groupTopChannel.removeAllViews();
                if (topChannels != null) {
                    // The weight sum equals the channel count, so 4 channels each take a quarter
                    // of the row.
                    groupTopChannel.setWeightSum(topChannels.size());
                    for (final Channel channel : topChannels) {
                        View item = inflater.inflate(R.layout.item_top_channel, null);
                        ImageUtils.display(mContext, channel.getChannelImg(), (ImageView) item.findViewById(R.id.iv_logo), R.drawable.default_logo, R.drawable.default_logo);
                        ((TextView) item.findViewById(R.id.tv_channelName)).setText(channel.getChannelName());

                        groupTopChannel.addView(item, params);
                        // The channel is captured as a final loop variable, so each tile opens its
                        // own href through SchemeUtils.goInner.
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeUtils.goInner(mContext, channel.getChannelHref());
                            }
                        });
                    }
                }

                //频道品牌
                List<Channel> channelBrandList = motorHomeResponse.getChannelBrand();
                LinearLayout groupChannelBrand = (LinearLayout) holder.findViewById(R.id.group_channelBrand);
                groupChannelBrand.removeAllViews();
                if (channelBrandList != null) {
                    // Same equal split as the top channels: the weight sum is the brand count.
                    groupChannelBrand.setWeightSum(channelBrandList.size());
                    for (final Channel brand : channelBrandList) {
                        View item = inflater.inflate(R.layout.item_channel_brand, null);
                        ImageUtils.display(mContext, brand.getChannelImg(), (ImageView) item.findViewById(R.id.iv_logo), R.drawable.default_logo, R.drawable.default_logo);
                        ((TextView) item.findViewById(R.id.tv_channelName)).setText(brand.getChannelName());

                        groupChannelBrand.addView(item, params);
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeUtils.goInner(mContext, brand.getChannelHref());
                            }
                        });
                    }
                }

                //车主必选条件
                HomeQueryCondition queryCondition = motorHomeResponse.getQueryCondition();

                //摩托车类型
                List<Condition> modelList = queryCondition.getMotorType();
                LinearLayout groupMotorModel = (LinearLayout) holder.findViewById(R.id.group_motorModel);
                groupMotorModel.removeAllViews();
                // The weight sum is fixed at 5: one label cell plus up to four option cells, each
                // worth a fifth. If there are only two options, two fifths of the row stay empty.
                groupMotorModel.setWeightSum(5);
                if (modelList != null) {
                    //标签
                    View itemLabel = inflater.inflate(R.layout.item_condition, null);
                    TextView tvConditionLabel = (TextView) itemLabel.findViewById(R.id.tv_condition);
                    // The label uses the c_999999 colour, while option cells below use c_333333,
                    // so the two are told apart by colour alone.
                    tvConditionLabel.setTextColor(ContextCompat.getColor(mContext, R.color.c_999999));
                    tvConditionLabel.setText(R.string.motor_condition_model);
                    groupMotorModel.addView(itemLabel, params);

                    // Shows at most four options. A list of 6 shows its first 4, and an empty list
                    // leaves only the label.
                    for (int i = 0; i < 4 && i < modelList.size(); i++) {
                        final Condition condition = modelList.get(i);
                        View item = inflater.inflate(R.layout.item_condition, null);
                        TextView tvCondition = (TextView) item.findViewById(R.id.tv_condition);
                        tvCondition.setTextColor(ContextCompat.getColor(mContext, R.color.c_333333));
                        tvCondition.setText(condition.getDictValue());
                        groupMotorModel.addView(item, params);
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // mContext is cast to Activity, so the adapter must be built with
                                // an activity context for condition taps to work.
                                ConditionSearchActivity.startWithMotorTypeCondition((Activity) mContext, condition);
                            }
                        });
                    }
                }

                //摩托车用处
                List<Condition> motorUseType = queryCondition.getMotorUseType();
                LinearLayout groupMotorUse = (LinearLayout) holder.findViewById(R.id.group_motorUse);
                groupMotorUse.removeAllViews();
                // Same five-slot layout as the type row: a label plus up to four use options.
                groupMotorUse.setWeightSum(5);
                if (motorUseType != null) {
                    //标签
                    View itemLabel = inflater.inflate(R.layout.item_condition, null);
                    TextView tvConditionLabel = (TextView) itemLabel.findViewById(R.id.tv_condition);
                    tvConditionLabel.setTextColor(ContextCompat.getColor(mContext, R.color.c_999999));
                    tvConditionLabel.setText(R.string.motor_condition_use);
                    groupMotorUse.addView(itemLabel, params);

                    for (int i = 0; i < 4 && i < motorUseType.size(); i++) {
                        final Condition condition = motorUseType.get(i);
                        View item = inflater.inflate(R.layout.item_condition, null);
                        TextView tvCondition = (TextView) item.findViewById(R.id.tv_condition);
                        tvCondition.setTextColor(ContextCompat.getColor(mContext, R.color.c_333333));
                        tvCondition.setText(condition.getDictValue());
                        groupMotorUse.addView(item, params);
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens condition search prefilled with the tapped use option.
                                ConditionSearchActivity.startWithMotorUseCondition((Activity) mContext, condition);
                            }
                        });
                    }
                }

                //摩托车价格范围
                List<Condition> motorPrice = queryCondition.getMotorPrice();
                LinearLayout groupMotorPrice = (LinearLayout) holder.findViewById(R.id.group_motorPrice);
                groupMotorPrice.removeAllViews();
                // Same five-slot layout for the price ranges.
                groupMotorPrice.setWeightSum(5);
                if (motorPrice != null) {
                    //标签
                    View itemLabel = inflater.inflate(R.layout.item_condition, null);
                    TextView tvConditionLabel = (TextView) itemLabel.findViewById(R.id.tv_condition);
                    tvConditionLabel.setTextColor(ContextCompat.getColor(mContext, R.color.c_999999));
                    tvConditionLabel.setText(R.string.motor_condition_price);
                    groupMotorPrice.addView(itemLabel, params);

                    for (int i = 0; i < 4 && i < motorPrice.size(); i++) {
                        final Condition condition = motorPrice.get(i);
                        View item = inflater.inflate(R.layout.item_condition, null);
                        TextView tvCondition = (TextView) item.findViewById(R.id.tv_condition);
                        tvCondition.setTextColor(ContextCompat.getColor(mContext, R.color.c_333333));
                        tvCondition.setText(condition.getDictValue());
                        groupMotorPrice.addView(item, params);
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens condition search prefilled with the tapped price range.
                                ConditionSearchActivity.startWithMotorPriceCondition((Activity) mContext, condition);
                            }
                        });
                    }
                }

                //更多条件 xx台摩托车
                TextView tvMore = (TextView) holder.findViewById(R.id.tv_moreCondition);
                // The motor count from the response is formatted into the more-conditions string.
                tvMore.setText(mContext.getResources().getString(R.string.motor_more_with_condition, motorHomeResponse.getMotorCount()));

                setOnClickListener(holder, R.id.tv_moreCondition, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens condition search with no prefilled condition.
                        ConditionSearchActivity.start((Activity) mContext);
                    }
                });

                //人气推荐车型
                List<Channel> recommendMotor = motorHomeResponse.getRecommendMotor();
                // A null or empty recommendation list hides both the section and its divider
                // instead of leaving an empty block.
                if (recommendMotor != null && recommendMotor.size() != 0) {
                    setVisibility(holder, R.id.v_recommend, View.VISIBLE);
                    setVisibility(holder, R.id.v_recommendDivider, View.VISIBLE);
                    int colCount = 3;
                    LinearLayout groupRecommend = (LinearLayout) holder.findViewById(R.id.group_recommend);
                    groupRecommend.removeAllViews();
                    // The row count is the ceiling of size divided by 3. For 7 motors that is 2 +
                    // 1 = 3 rows, and the last row holds one tile.
                    int rowCount = recommendMotor.size() / colCount + (recommendMotor.size() % colCount == 0 ? 0 : 1);

                    for (int row = 0; row < rowCount; row++) {
                        LinearLayout groupLine = new LinearLayout(mContext);
                        // A fixed weight sum of 3 keeps each tile at a third of the width, even in
                        // a short final row.
                        groupLine.setWeightSum(3);
                        for (int col = 0; col < colCount; col++) {
                            // Row-major index: row 2, col 0 gives index 6. Indexes past the list
                            // end are skipped, leaving blank cells.
                            int index = row * colCount + col;
                            if (index < recommendMotor.size()) {
                                final Channel motor = recommendMotor.get(index);
                                View item = inflater.inflate(R.layout.item_recommend_motor, null);
                                ImageUtils.display(mContext, motor.getChannelImg(), (ImageView) item.findViewById(R.id.iv_logo), R.drawable.default_logo, R.drawable.default_logo);
                                ((TextView) item.findViewById(R.id.tv_channelName)).setText(motor.getChannelName());

                                groupLine.addView(item, params);
                                item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SchemeUtils.goInner(mContext, motor.getChannelHref());
                                    }
                                });
                            }
                        }
                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Each row gets its own params with a dp_15 top margin to space the grid
                        // rows apart.
                        lineParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15);
                        groupRecommend.addView(groupLine, lineParams);
                    }
                } else {
                    setVisibility(holder, R.id.v_recommend, View.GONE);
                    setVisibility(holder, R.id.v_recommendDivider, View.GONE);
                }
                break;
            case 1:
                // Brand rows rely on getItem's offset by one to skip the header.
                Brand brand = getItem(position);
                ImageUtils.display(mContext, brand.getLogo(), (ImageView) holder.findViewById(R.id.iv_logo), R.drawable.default_logo, R.drawable.default_logo);
                setText(holder, R.id.tv_brandName, brand.getBrandName());
                break;
        }
    }
}
