/*
 * Drives the condition picker view: a four-column grid of conditions, an optional price range seek
 * bar and a confirm button. The fragment first passes the full and chosen lists and a mode through
 * the chained setters. It then calls show to bind the adapter, and then initSeekBar to decide
 * whether the seek bar appears. The chosen list is shared with the adapter and the fragment, and
 * the seek bar writes its range into the custom price condition inside it.
 */
package com.zenvevel.motorfans.ui.motor.search.condition;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.List;

public class ConditionDelegate extends NoTitleBarDelegate {

    @BindView(R.id.v_seek) View vSeek;
    @BindView(R.id.seekBar) RangeSeekBar seekBar;
    @BindView(R.id.tv_confirm) TextView tvConfirm;
    @BindView(R.id.rv) RecyclerView rv;

    ConditionAdapter conditionAdapter;
    List<Condition> allConditions;
    // 全部选中的条件
    List<Condition> choseConditions;
    // 是否单选
    boolean singleMode;
    // 是否为价格条件
    boolean priceCondition;
    // 价格“自定义”条件
    Condition rangePrice = null;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_condition;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initRV();
    }

    public ConditionDelegate setConditions(List<Condition> allConditions, List<Condition> choseConditions) {
        this.allConditions = allConditions;
        this.choseConditions = choseConditions;

        return this;
    }

    /**
     * Price mode also sets single mode, so show hides the confirm button until initSeekBar brings
     * it back.
     */
    public ConditionDelegate conditionForPrice() {
        priceCondition = true;
        singleMode = true;

        return this;
    }

    public ConditionDelegate withSingleMode() {
        singleMode = true;
        priceCondition = false;

        return this;
    }

    public ConditionDelegate withMultiMode() {
        singleMode = false;
        priceCondition = false;

        return this;
    }

    public void show(OnConditionChooseListener conditionChooseListener) {
        // The adapter is made on the first show and reused afterwards with the new data source.
        if (conditionAdapter == null) {
            conditionAdapter = new ConditionAdapter(getActivity(), allConditions, R.layout.item_all_condition);
            rv.setAdapter(conditionAdapter);
        } else {
            conditionAdapter.setDataSource(allConditions);
        }

        conditionAdapter.setChoseConditions(choseConditions, singleMode, conditionChooseListener);
        conditionAdapter.notifyDataSetChanged();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv.getLayoutParams();

        // Without a confirm button the grid gets a 30dp bottom margin; with one the margin is
        // zero.
        if (singleMode || priceCondition) {
            tvConfirm.setVisibility(View.GONE);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_30);
            rv.setLayoutParams(layoutParams);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
            layoutParams.bottomMargin = 0;
            rv.setLayoutParams(layoutParams);
        }
    }

    void initRV() {
        // The grid has four columns; the custom price entry spans two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads conditionAdapter, so the grid must not lay out items before
                // show creates it.
                Condition condition = conditionAdapter.getItem(position);
                if (condition != null && "custom_price_key".equals(condition.getDictKey())) {
                    return 2;
                }

                return 1;
            }
        });

        rv.setLayoutManager(gridLayoutManager);

        RecyclerViewDivider.with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_11))
                .asSpace()
                .hideLastDivider()
                .build()
                .addTo(rv);
    }

    public void initSeekBar(boolean visible, int minPrice, int maxPrice) {
        if (visible) {
            vSeek.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv.getLayoutParams();
            layoutParams.bottomMargin = 0;
            rv.setLayoutParams(layoutParams);

            // The custom price condition is found with a probe holding the same type and key.
            // rangePrice is then that same object in the shared list, so later label writes change
            // the selection directly.
            if (choseConditions != null && choseConditions.contains(new Condition("motor_price_type", "custom_price_key", null))) {
                int index = choseConditions.indexOf(new Condition("motor_price_type", "custom_price_key", null));
                rangePrice = choseConditions.get(index);
            }

            // rangePrice must be set by this point, so visible mode needs the custom price
            // condition in the chosen list; for min 2 and max 5 the label becomes 2-5万.
            seekBar.setValue(minPrice, maxPrice);
            rangePrice.setDictValue(minPrice + "-" + maxPrice + "万");
            seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    // Thumb values are rounded, e.g. 2.4 and 5.6 give 2-6万; then the grid redraws
                    // and the fragment counts the matching motors again.
                    rangePrice.setDictValue(Math.round(leftValue) + "-" + Math.round(rightValue) + "万");
                    conditionAdapter.notifyDataSetChanged();

                    // This delegate must be hosted by a ConditionFragment, or the cast throws.
                    ConditionFragment conditionFragment = (ConditionFragment) getFragment();
                    conditionFragment.queryTotalAmount();
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }
            });
        } else {
            vSeek.setVisibility(View.GONE);
            // Price mode also sets singleMode, so it too hides confirm and keeps the 30dp margin
            // when the seek bar is hidden.
            if (singleMode) {
                tvConfirm.setVisibility(View.GONE);
            } else {
                tvConfirm.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv.getLayoutParams();
            if (singleMode) {
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_30);
            } else {
                layoutParams.bottomMargin = 0;
            }
            rv.setLayoutParams(layoutParams);
        }
    }
}
