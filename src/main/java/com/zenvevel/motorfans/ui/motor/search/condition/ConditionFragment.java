/*
 * Manages the condition picker panel shown over a search screen. The caller chains setConditions
 * with a mode setter and then show; the panel edits a copy of the incoming selection. Confirming,
 * making a single choice or tapping the empty area passes a result on through doCall and hides the
 * panel. In multi and custom price modes each change asks MotorLogic for a count of matching
 * motors, and onSuccess writes the latest count onto the confirm button.
 */
package com.zenvevel.motorfans.ui.motor.search.condition;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.api.request.QueryMotorByConditionsRequest;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.MotorLogic;
import com.zenvevel.motorfans.logic.vo.MotorCountWrapper;
import com.zenvevel.motorfans.ui.motor.motor.BrandMotorActivity;
import com.zenvevel.motorfans.ui.motor.search.ConditionSearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConditionFragment extends BaseFragment<ConditionDelegate> {

    /**
     * Matches the first digits-dash-digits run, so a label like 2-5万 yields 2 and 5.
     */
    public static Pattern pricePattern = Pattern.compile("\\d+-\\d+");

    // 原始的全部选中的条件
    List<Condition> originalChoseConditions;
    // 当前全部选中的条件
    List<Condition> mChoseConditions;
    // 是否单选
    boolean singleMode;
    // 是否为价格条件
    boolean priceCondition;
    // 条件类别
    String mConditionType;
    // 多选条件下查询匹配的摩托车数目
    MotorLogic motorLogic;
    QueryMotorByConditionsRequest request;

    @Override
    protected Class<ConditionDelegate> getDelegateClass() {
        return ConditionDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        motorLogic = findLogic(new MotorLogic(this));

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm passes the edited selection; the empty area passes null.
                if (v.getId() == R.id.tv_confirm) {
                    doCall(mChoseConditions);
                    hide();
                } else if (v.getId() == R.id.v_empty) {
                    doCall(null);
                    hide();
                }

            }
        }, R.id.tv_confirm, R.id.v_empty);
    }

    public ConditionFragment setConditions(String conditionType, List<Condition> allConditions, List<Condition> originalChoseConditions) {
        this.originalChoseConditions = originalChoseConditions;
        this.mConditionType = conditionType;

        // Edits go to this copy, so the list passed in stays unchanged until a result is passed
        // on.
        this.mChoseConditions = new ArrayList<>();
        this.mChoseConditions.addAll(originalChoseConditions);

        // viewDelegate is used right away, so these setters need the fragment's delegate to exist
        // already.
        viewDelegate.setConditions(allConditions, mChoseConditions);
        return this;
    }

    public ConditionFragment conditionForPrice() {
        priceCondition = true;
        singleMode = true;

        viewDelegate.conditionForPrice();

        return this;
    }

    public ConditionFragment withSingleMode() {
        singleMode = true;
        priceCondition = false;

        viewDelegate.withSingleMode();

        return this;
    }

    public ConditionFragment withMultiMode() {
        singleMode = false;
        priceCondition = false;

        viewDelegate.withMultiMode();

        return this;
    }

    public ConditionFragment show() {
        viewDelegate.show(new OnConditionChooseListener() {
            @Override
            public void onConditionChose(Condition condition) {
                // Choosing custom price keeps the panel open. The range comes from the label, or
                // is 0 to 6 when the label has no digits-dash-digits part; then the seek bar
                // appears and the count is refreshed.
                if (priceCondition && "custom_price_key".equals(condition.getDictKey())) {
                    int minPrice = 0;
                    int maxPrice = 6;
                    Matcher matcher = pricePattern.matcher(condition.getDictValue());
                    if (matcher.find()) {
                        String[] prices = matcher.group().split("-");
                        minPrice = Integer.parseInt(prices[0]);
                        maxPrice = Integer.parseInt(prices[1]);
                    }
                    viewDelegate.initSeekBar(true, minPrice, maxPrice);

                    queryTotalAmount();
                } else if (singleMode) {
                    // In plain single mode a tap ends the choice at once.
                    hide();
                    doCall(mChoseConditions);
                } else {
                    queryTotalAmount();
                }
            }

            @Override
            public void onConditionDisChoose(Condition condition) {
                // Deselecting in price or single mode closes the panel and passes the reduced list
                // on at once.
                if (priceCondition || singleMode) {
                    hide();
                    doCall(mChoseConditions);
                } else {
                    queryTotalAmount();
                }
            }
        });

        // On reopening with a custom price already chosen, the seek bar starts at the range parsed
        // from its label; otherwise the seek bar is hidden.
        if (priceCondition) {
            if (mChoseConditions != null && mChoseConditions.contains(new Condition("motor_price_type", "custom_price_key", null))) {
                int index = mChoseConditions.indexOf(new Condition("motor_price_type", "custom_price_key", null));
                Condition condition = mChoseConditions.get(index);

                Matcher matcher = pricePattern.matcher(condition.getDictValue());
                if (matcher.find()) {
                    String[] prices = matcher.group().split("-");
                    int minPrice = Integer.parseInt(prices[0]);
                    int maxPrice = Integer.parseInt(prices[1]);
                    viewDelegate.initSeekBar(true, minPrice, maxPrice);
                } else {
                    viewDelegate.initSeekBar(false, 0, 0);
                }
            } else {
                viewDelegate.initSeekBar(false, 0, 0);
            }
        } else {
            viewDelegate.initSeekBar(false, 0, 0);
        }

        FragmentActivity activity = getActivity();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.show(ConditionFragment.this);
        transaction.commit();

        // Price mode sets singleMode too, so opening the panel starts a count only in multi mode.
        if (!singleMode) {
            queryTotalAmount();
        }

        return this;
    }

    public void hide() {
        FragmentActivity activity = getActivity();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.hide(ConditionFragment.this);
        // Allowing state loss lets hide run from callbacks that may arrive after the activity has
        // saved its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * reset only hides the panel; the selection copy is kept as it is.
     */
    public void reset() {
        hide();
    }

    public void queryTotalAmount() {
        // The confirm text is reset first so a stale count is not shown while the new count is
        // pending.
        viewDelegate.tvConfirm.setText(R.string.setting_logout_confirm);

        // Only these two host activities build a request; under any other host the previous
        // request, possibly null, is sent.
        if (getActivity() instanceof ConditionSearchActivity) {
            ConditionSearchActivity searchMotorActivity = (ConditionSearchActivity) getActivity();
            request = searchMotorActivity.getConditionRequest(mConditionType, mChoseConditions);
        } else if (getActivity() instanceof BrandMotorActivity) {
            BrandMotorActivity brandMotorActivity = (BrandMotorActivity) getActivity();
            request = brandMotorActivity.getConditionRequest(mConditionType, mChoseConditions);
        }

        motorLogic.queryCountByConditions(request);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);

        if (requestId == R.id.queryCountByConditions) {
            MotorCountWrapper motorCountWrapper = (MotorCountWrapper) response;
            // request is replaced on every query, so comparing by identity keeps only the newest
            // reply: if A is sent and then B, A's late reply is dropped.
            if (request == motorCountWrapper.getRequest()) {
                viewDelegate.tvConfirm.setText(getString(R.string.motor_search_condition_total_count, motorCountWrapper.getMotorCount()));
            }
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errMsg) {
        super.onFailure(requestId, response, responseCode, errMsg);

    }
}
