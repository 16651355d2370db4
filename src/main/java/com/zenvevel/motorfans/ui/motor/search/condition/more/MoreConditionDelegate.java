/*
 * Draws the filter screen: a horizontal strip of every chosen condition, a four-column icon grid
 * for motor types, and four-column text grids for cylinders, cooling, cushion height and sale
 * status. setOriginalConditions takes the chosen lists from the request, and grid taps, strip taps
 * and the reset button then change those lists in place. After each change, onConditionChanged
 * gathers all the lists into the strip, and setConditions asks the hosting MoreConditionActivity
 * to query a fresh count. setOriginalConditions should run before displayConditions, because the
 * grids mark items by looking them up in those lists.
 */
package com.zenvevel.motorfans.ui.motor.search.condition.more;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.api.response.QueryAllConditionResponse;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.logic.vo.AllConditionRequest;
import com.zenvevel.motorfans.ui.motor.search.adapter.ChoseConditionAdapter;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class MoreConditionDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.rv_condition)
    public RecyclerView rvCondition;
    @BindView(R.id.motorTypeGroup)
    LinearLayout motorTypeGroup;
    @BindView(R.id.motorCylindersGroup)
    LinearLayout motorCylindersGroup;
    @BindView(R.id.motorCoolGroup)
    LinearLayout motorCoolGroup;
    @BindView(R.id.motorCushionGroup)
    LinearLayout motorCushionGroup;
    @BindView(R.id.motorSaleGroup)
    LinearLayout motorSaleGroup;
    @BindView(R.id.tv_view)
    public TextView tvView;

    /**
     * Kept so that reset and strip removal can redraw the grids; it is null until
     * displayConditions runs.
     */
    QueryAllConditionResponse allConditionResponse;

    /**
     * Created on the first non-empty setConditions call and reused after that.
     */
    ChoseConditionAdapter conditionAdapter;

    //型式，气缸数，冷却方式，缓冲高度，销售状态
    List<Condition> motorType = new ArrayList<>();
    List<Condition> motorCylindersType = new ArrayList<>();
    List<Condition> motorCoolingType = new ArrayList<>();
    List<Condition> motorCushionHeight = new ArrayList<>();
    List<Condition> motorSaleStatus = new ArrayList<>();
    /**
     * Chosen brands. They are not drawn in a grid here, but they appear in the strip and are
     * cleared by reset.
     */
    List<Condition> motorBrand = new ArrayList<>();

    LayoutInflater inflater;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_more_condition;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitle();

        initCondition();

        // The inflater is created last, so the display methods, which inflate grid items, must not
        // run before initWidget.
        inflater = LayoutInflater.from(getActivity());
    }

    /**
     * A null or empty list hides the strip; otherwise the adapter is made once and then given each
     * new list. In every case the count is queried again, which requires the host to be a
     * MoreConditionActivity because of the cast below.
     */
    public void setConditions(List<Condition> conditions) {

        if (conditions == null || conditions.size() == 0) {
            rvCondition.setVisibility(View.GONE);
        } else {
            rvCondition.setVisibility(View.VISIBLE);

            if (conditionAdapter == null) {
                conditionAdapter = new ChoseConditionAdapter(getActivity(), conditions, R.layout.item_search_condition);
                rvCondition.setAdapter(conditionAdapter);
            } else {
                conditionAdapter.setDataSource(conditions);
            }
            conditionAdapter.notifyDataSetChanged();
        }

        MoreConditionActivity activity = (MoreConditionActivity) getActivity();
        activity.queryTotalAmount();
    }

    /**
     * Replaces each chosen list with the one the request returns, then rebuilds the strip, which
     * also starts a count query.
     */
    public void setOriginalConditions(AllConditionRequest allConditionRequest) {
        motorBrand = allConditionRequest.getMotorBrand();
        motorType = allConditionRequest.getMotorType();
        motorCylindersType = allConditionRequest.getMotorCylindersType();
        motorCoolingType = allConditionRequest.getMotorCoolingType();
        motorCushionHeight = allConditionRequest.getMotorCushionHeight();
        motorSaleStatus = allConditionRequest.getMotorSaleStatus();
        onConditionChanged();
    }

    /**
     * Rebuilds all five grids from the available conditions, marking items found in the current
     * chosen lists. The response is kept for later redraws.
     */
    public void displayConditions(QueryAllConditionResponse allConditionResponse) {
        this.allConditionResponse = allConditionResponse;

        displayMotorType(allConditionResponse.getMotorType());

        displayCommonType(motorCylindersGroup, allConditionResponse.getMotorCylindersType(), motorCylindersType);
        displayCommonType(motorCoolGroup, allConditionResponse.getMotorCoolingType(), motorCoolingType);
        displayCommonType(motorCushionGroup, allConditionResponse.getMotorCushionHeight(), motorCushionHeight);
        displayCommonType(motorSaleGroup, allConditionResponse.getMotorSaleStatus(), motorSaleStatus);
    }

    void initTitle() {
        setLeftDrawable(R.drawable.more_condition_close);
        setTitle(R.string.motor_search_by_condition);
        setRightText(R.string.motor_search_condition_reset);
        setRightTextSizeAndColor(R.dimen.dp_17, R.color.c_333333);

        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Empties every chosen list in place and redraws the grids, when the available conditions
        // are known, so no item stays marked. It then hides the strip and queries again through
        // setConditions(null). All six lists must be non-null here.
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                motorBrand.clear();
                motorType.clear();
                motorCylindersType.clear();
                motorCoolingType.clear();
                motorCushionHeight.clear();
                motorSaleStatus.clear();

                if (allConditionResponse != null) {
                    displayConditions(allConditionResponse);
                }
                setConditions(null);
            }
        });
    }

    void initCondition() {
        rvCondition.setVisibility(View.GONE);

        // Chosen items scroll sideways with 10dp of empty space between them.
        rvCondition.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        RecyclerViewDivider.with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_10))
                .asSpace()
                .build()
                .addTo(rvCondition);

        // Tapping a strip item drops that condition from its list and redraws the grids so its
        // item loses the mark. It then removes the item from the adapter and passes the remaining
        // items to setConditions, so an empty strip is hidden and the count is queried again.
        rvCondition.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Condition removedCondition = conditionAdapter.getItem(position);
                onConditionRemoved(removedCondition);
                displayConditions(allConditionResponse);

                conditionAdapter.remove(position);
                conditionAdapter.notifyDataSetChanged();
                setConditions(conditionAdapter.getDataSource());
            }
        });
    }

    /**
     * Joins the non-null chosen lists in the order brand, type, cylinders, cooling, cushion
     * height, sale status, which is the order shown in the strip.
     */
    void onConditionChanged() {
        List<Condition> allChoseCondition = new ArrayList<>();

        if (motorBrand != null) {
            allChoseCondition.addAll(motorBrand);
        }
        if (motorType != null) {
            allChoseCondition.addAll(motorType);
        }
        if (motorCylindersType != null) {
            allChoseCondition.addAll(motorCylindersType);
        }
        if (motorCoolingType != null) {
            allChoseCondition.addAll(motorCoolingType);
        }
        if (motorCushionHeight != null) {
            allChoseCondition.addAll(motorCushionHeight);
        }
        if (motorSaleStatus != null) {
            allChoseCondition.addAll(motorSaleStatus);
        }

        setConditions(allChoseCondition);
    }

    /**
     * Removes the condition from every list that holds it, using equals, so the caller need not
     * know which category it came from. List.remove drops only the first equal entry in each list.
     */
    void onConditionRemoved(Condition condition) {
        if (motorBrand != null) {
            motorBrand.remove(condition);
        }
        if (motorType != null) {
            motorType.remove(condition);
        }
        if (motorCylindersType != null) {
            motorCylindersType.remove(condition);
        }
        if (motorCoolingType != null) {
            motorCoolingType.remove(condition);
        }
        if (motorCushionHeight != null) {
            motorCushionHeight.remove(condition);
        }
        if (motorSaleStatus != null) {
            motorSaleStatus.remove(condition);
        }
    }

    void displayMotorType(final List<Condition> conditions) {
        motorTypeGroup.removeAllViews();
        if (conditions == null) {
            return;
        }

        // This is the ceiling of size over four. For 10 conditions, 10 / 4 = 2, plus 1 for the
        // remainder of 2, gives 3 rows, and the last row holds two items.
        int rowCount = conditions.size() / 4 + (conditions.size() % 4 == 0 ? 0 : 1);
        for (int row = 0; row < rowCount; row++) {
            LinearLayout rowLayout = new LinearLayout(getActivity());
            // With a weight sum of 4 and a weight of 1 per item, each item takes a quarter of the
            // width, even in a short last row.
            rowLayout.setWeightSum(4);
            for (int column = 0; column < 4; column += 1) {
                int index = row * 4 + column;
                if (index < conditions.size()) {
                    final Condition condition = conditions.get(index);
                    // The item is inflated without a parent, so the explicit layout params below
                    // set its size.
                    View itemView = inflater.inflate(R.layout.item_motor_type, null);
                    final ImageView ivType = itemView.findViewById(R.id.iv_type);
                    final TextView tvType = itemView.findViewById(R.id.tv_type);
                    tvType.setText(condition.getDictValue());

                    // Selected types show the checked icon and the highlight text color; the
                    // others show the plain icon and the normal text color.
                    if (motorType.contains(condition)) {
                        ImageUtils.display(getActivity(), condition.getIconChecked(), ivType);
                        tvType.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
                    } else {
                        ImageUtils.display(getActivity(), condition.getIcon(), ivType);
                        tvType.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666));
                    }

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.weight = 1;
                    rowLayout.addView(itemView, lp);

                    // A tap toggles the condition in motorType and restyles just this item in
                    // place rather than redrawing the grid. It then refreshes the strip and the
                    // count.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (motorType.contains(condition)) {
                                motorType.remove(condition);
                                ImageUtils.display(getActivity(), condition.getIcon(), ivType);
                                tvType.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666));
                            } else {
                                motorType.add(condition);
                                ImageUtils.display(getActivity(), condition.getIconChecked(), ivType);
                                tvType.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
                            }
                            onConditionChanged();
                        }
                    });
                }
            }
            // Rows after the first get a 26dp gap above them.
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (row != 0) {
                rlp.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_26);
            }
            motorTypeGroup.addView(rowLayout, rlp);
        }
    }

    /**
     * Uses the same four-column layout as displayMotorType, for text-only items. choseRecords must
     * be non-null because every item is checked against it, and taps add or remove conditions in
     * the list that was passed in.
     */
    void displayCommonType(LinearLayout parentLayout, final List<Condition> conditions, final List<Condition> choseRecords) {
        parentLayout.removeAllViews();
        if (conditions == null) {
            return;
        }

        int rowCount = conditions.size() / 4 + (conditions.size() % 4 == 0 ? 0 : 1);
        for (int row = 0; row < rowCount; row++) {
            LinearLayout rowLayout = new LinearLayout(getActivity());
            rowLayout.setWeightSum(4);
            for (int column = 0; column < 4; column += 1) {
                int index = row * 4 + column;
                if (index < conditions.size()) {
                    final Condition condition = conditions.get(index);
                    final View itemView = inflater.inflate(R.layout.item_all_condition, null);
                    final TextView tvCondition = itemView.findViewById(R.id.tv_condition);
                    final View ivSingle = itemView.findViewById(R.id.iv_single);
                    tvCondition.setText(condition.getDictValue());

                    if (choseRecords.contains(condition)) {
                        itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.c_E9F1FF));
                        tvCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
                        ivSingle.setVisibility(View.VISIBLE);
                    } else {
                        itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5));
                        tvCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666));
                        ivSingle.setVisibility(View.GONE);
                    }

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.weight = 1;
                    // Items after the first in a row get a 5dp left gap, and rows after the first
                    // get a 5dp top gap.
                    if (column != 0) {
                        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
                    }
                    rowLayout.addView(itemView, lp);

                    // Toggles the condition in choseRecords and restyles this item's background,
                    // text and single mark to match. It then rebuilds the strip and queries the
                    // count again.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (choseRecords.contains(condition)) {
                                choseRecords.remove(condition);
                                itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5));
                                tvCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666));
                                ivSingle.setVisibility(View.GONE);
                            } else {
                                choseRecords.add(condition);
                                itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.c_E9F1FF));
                                tvCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
                                ivSingle.setVisibility(View.VISIBLE);
                            }
                            onConditionChanged();
                        }
                    });
                }
            }
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (row != 0) {
                rlp.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
            }
            parentLayout.addView(rowLayout, rlp);
        }
    }
}
