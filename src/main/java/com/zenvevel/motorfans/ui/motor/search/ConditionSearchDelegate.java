/*
 * Binds the condition-search layout: a horizontal row of chosen-condition chips, four tab labels
 * with arrow icons, and two fragments looked up by tag. setConditions shows or hides the chip row
 * and always reruns the motor list search with the activity's getConditionRequest, so every
 * condition change both redraws the chips and reloads the results. Tapping a chip removes that
 * condition from the activity's lists and from the adapter. The title bar's right text clears all
 * conditions. changeTab highlights at most one tab at a time.
 */
package com.zenvevel.motorfans.ui.motor.search;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.motor.motor.list.MotorListFragment;
import com.zenvevel.motorfans.ui.motor.search.adapter.ChoseConditionAdapter;
import com.zenvevel.motorfans.ui.motor.search.condition.ConditionFragment;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class ConditionSearchDelegate extends CommonTitleBarDelegate {
    @BindView(R.id.rv_condition)
    RecyclerView rvCondition;
    @BindView(R.id.iv_delivery)
    public ImageView ivDelivery;
    @BindView(R.id.iv_more)
    public ImageView ivMore;
    @BindView(R.id.iv_price)
    public ImageView ivPrice;
    @BindView(R.id.iv_use)
    public ImageView ivUse;
    @BindView(R.id.tv_delivery)
    public TextView tvDelivery;
    @BindView(R.id.tv_more)
    public TextView tvMore;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_use)
    public TextView tvUse;

    /**
     * Created on the first call to setConditions with a non-empty list, and null before that.
     * After that call, the same adapter only gets new data sources.
     */
    ChoseConditionAdapter conditionAdapter;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_condition_search;
    }

    /**
     * initWidget looks it up by the tag "conditionFragment" and hides it right away. The activity
     * configures and shows it per tab.
     */
    public ConditionFragment conditionFragment;
    MotorListFragment motorListFragment;

    @Override
    public void initWidget() {
        super.initWidget();

        initTitle();
        initCondition();

        // Both fragments must already exist under these tags when initWidget runs. Otherwise the
        // cast results are null, and hide() or the later search calls fail.
        motorListFragment = (MotorListFragment) ((FragmentActivity) getActivity()).getSupportFragmentManager().findFragmentByTag("motorListFragment");
        conditionFragment = (ConditionFragment) ((FragmentActivity) getActivity()).getSupportFragmentManager().findFragmentByTag("conditionFragment");
        conditionFragment.hide();
    }

    void initCondition() {
        // Hidden until setConditions receives a non-empty list. The dp_10 divider below adds
        // spacing between chips rather than drawn lines.
        rvCondition.setVisibility(View.GONE);
        rvCondition.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerViewDivider.with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_10))
                .asSpace()
                .build()
                .addTo(rvCondition);
        rvCondition.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ConditionSearchActivity searchMotorActivity = (ConditionSearchActivity) ConditionSearchDelegate.this.getActivity();
                // The condition is removed from the activity's lists first and then from the
                // adapter. Passing the adapter's remaining data back to setConditions hides the
                // row when the last chip goes and reruns the search.
                searchMotorActivity.removeCondition(conditionAdapter.getItem(position));
                conditionAdapter.remove(position);
                conditionAdapter.notifyDataSetChanged();
                setConditions(conditionAdapter.getDataSource());
            }
        });
    }

    /**
     * A null or empty list hides the row but keeps the adapter. A non-empty list either creates
     * the adapter or swaps its data source. In both cases the search is rerun.
     */
    public void setConditions(List<Condition> conditions) {
        if (conditions != null && conditions.size() != 0) {
            rvCondition.setVisibility(View.VISIBLE);
            if (conditionAdapter == null) {
                conditionAdapter = new ChoseConditionAdapter(getActivity(), conditions,
                        R.layout.item_search_condition);
                rvCondition.setAdapter(conditionAdapter);
            } else {
                conditionAdapter.setDataSource(conditions);
            }
            conditionAdapter.notifyDataSetChanged();
        } else {
            rvCondition.setVisibility(View.GONE);
        }

        // The search request is built from the activity's stored lists, not from the conditions
        // argument, so the chips and results agree only while the two match.
        motorListFragment.searchWithCondition(((ConditionSearchActivity) getActivity()).getConditionRequest());
    }

    void initTitle() {
        setTitle(R.string.motor_search_by_condition);
        setRightText(R.string.motor_search_condition_reset);
        setRightTextSizeAndColor(R.dimen.dp_17, R.color.c_333333);

        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Reset clears every list in the activity, then empties the chip row and reloads the
        // results. Finally it resets an open panel so its pending choices are dropped.
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConditionSearchActivity searchMotorActivity = (ConditionSearchActivity) ConditionSearchDelegate.this.getActivity();
                searchMotorActivity.removeAllCondition();
                setConditions(null);

                if (conditionFragment.isVisible()) {
                    conditionFragment.reset();
                }
            }
        });
    }

    /**
     * The tab matching id gets colour c_2873FF and an up arrow; the other tabs get c_333333 and a
     * down arrow. Any other id, such as the -1 the activity passes, leaves all four tabs
     * unselected.
     */
    public void changeTab(int id) {
        if (id == R.id.v_price) {
            tvPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            ivPrice.setImageResource(R.drawable.condition_arrow_up);

            tvUse.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivUse.setImageResource(R.drawable.condition_arrow_down);

            tvDelivery.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivDelivery.setImageResource(R.drawable.condition_arrow_down);

            tvMore.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivMore.setImageResource(R.drawable.condition_arrow_down);
        } else if (id == R.id.v_use) {
            tvPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivPrice.setImageResource(R.drawable.condition_arrow_down);

            tvUse.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            ivUse.setImageResource(R.drawable.condition_arrow_up);

            tvDelivery.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivDelivery.setImageResource(R.drawable.condition_arrow_down);

            tvMore.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivMore.setImageResource(R.drawable.condition_arrow_down);
        } else if (id == R.id.v_delivery) {
            tvPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivPrice.setImageResource(R.drawable.condition_arrow_down);

            tvUse.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivUse.setImageResource(R.drawable.condition_arrow_down);

            tvDelivery.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            ivDelivery.setImageResource(R.drawable.condition_arrow_up);

            tvMore.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivMore.setImageResource(R.drawable.condition_arrow_down);
        } else if (id == R.id.v_more) {
            tvPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivPrice.setImageResource(R.drawable.condition_arrow_down);

            tvUse.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivUse.setImageResource(R.drawable.condition_arrow_down);

            tvDelivery.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivDelivery.setImageResource(R.drawable.condition_arrow_down);

            tvMore.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            ivMore.setImageResource(R.drawable.condition_arrow_up);
        } else {
            tvPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivPrice.setImageResource(R.drawable.condition_arrow_down);

            tvUse.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivUse.setImageResource(R.drawable.condition_arrow_down);

            tvDelivery.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivDelivery.setImageResource(R.drawable.condition_arrow_down);

            tvMore.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivMore.setImageResource(R.drawable.condition_arrow_down);
        }
    }
}
