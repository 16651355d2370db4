/*
 * Lists a brand's motorcycles behind four filter tabs (type, price, use and delivery capacity) and
 * keeps the user's picks for each tab in a separate list. onCreate loads the brand details for the
 * header. The full set of filter options is fetched only on the first tab tap and cached in
 * allConditionResponse; when it arrives, the tapped tab is opened. The delegate's
 * ConditionFragment shows one tab's options and reports back through a callback, after which the
 * merged picks are pushed to the delegate's tag row. getConditionRequest builds queries from the
 * stored picks, and removeCondition and removeAllCondition edit them.
 */
package com.zenvevel.motorfans.ui.motor.motor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.api.request.QueryMotorByConditionsRequest;
import com.zenvevel.motorfans.api.response.BrandDetailResponse;
import com.zenvevel.motorfans.api.response.QueryAllConditionResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.BrandLogic;
import com.zenvevel.motorfans.logic.DictionaryLogic;
import com.zenvevel.motorfans.ui.motor.search.condition.ConditionFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import library.common.util.Callback;
import library.common.util.IntentUtils;

public class BrandMotorActivity extends BaseActivity<BrandMotorDelegate> {

    BrandLogic brandLogic;
    DictionaryLogic dictionaryLogic;

    String brandId;

    /**
     * There is one selection list per filter type. Each starts empty, is replaced by whatever list
     * a ConditionFragment callback returns, and is read by getAllConditions and by both
     * getConditionRequest overloads.
     */
    List<Condition> motorType = new ArrayList<>();
    List<Condition> motorPriceType = new ArrayList<>();
    List<Condition> motorUseType = new ArrayList<>();
    List<Condition> motorDeliveryCapacity = new ArrayList<>();

    /**
     * Stays null until queryAllCondition succeeds. While it is null, a tab tap starts the fetch
     * instead of opening a tab, so a failed fetch is retried on the next tap.
     */
    QueryAllConditionResponse allConditionResponse;

    /**
     * Holds the id of the tab last requested or shown. It carries the tapped id across the
     * asynchronous fetch so onSuccess can open that tab, and it lets showCondition ignore a repeat
     * tap on the tab already open.
     */
    int vId;

    @Override
    protected Class<BrandMotorDelegate> getDelegateClass() {
        return BrandMotorDelegate.class;
    }

    /**
     * An Activity context is started normally; any other context goes through the single-task
     * start helper. The brand id travels as the "brandId" extra, which onCreate reads.
     */
    public static void start(Context context, String brandId) {
        Bundle bundle = new Bundle();
        bundle.putString("brandId", brandId);
        if (context instanceof Activity) {
            IntentUtils.startActivity((Activity) context, BrandMotorActivity.class, bundle);
        } else {
            IntentUtils.startSingleTaskActivity(context, BrandMotorActivity.class, bundle);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        brandLogic = findLogic(new BrandLogic(this));

        // Read before queryBrandDetail because that request sends this id.
        brandId = getIntent().getStringExtra("brandId");

        queryBrandDetail();

        dictionaryLogic = findLogic(new DictionaryLogic(this));

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allConditionResponse == null) {
                    vId = v.getId();
                    // This progress indicator is hidden by both onSuccess and onFailure for
                    // R.id.queryAllCondition.
                    viewDelegate.showProgress(null, true);
                    dictionaryLogic.queryAllCondition();
                } else {
                    showCondition(v.getId());
                }
            }
        }, R.id.v_motorType, R.id.v_price, R.id.v_use, R.id.v_delivery);


    }

    /**
     * Opens one tab's option list and must only run once allConditionResponse is set, because
     * every branch reads it. A tap on the tab that is already open does nothing. Otherwise the
     * chosen-conditions row is hidden, an open fragment is reset before being refilled, and the
     * tab is highlighted. Each callback either stores the returned list and refreshes the tag row,
     * or, when it gets null, keeps the old selection and shows the row again only if something is
     * chosen. Both paths end with changeTab(-1), which clears the tab highlight.
     */
    void showCondition(int id) {

        final ConditionFragment conditionFragment = viewDelegate.conditionFragment;

        if (vId == id && conditionFragment.isVisible()) {
            return;
        }

        vId = id;

        if (id == R.id.v_motorType) {

            viewDelegate.rvCondition.setVisibility(View.GONE);

            if (conditionFragment.isVisible()) {
                conditionFragment.reset();
            }

            viewDelegate.changeTab(id);

            // The current selection is passed in so the fragment starts with those picks shown.
            // The type, use and delivery tabs apply withSingleMode; the price tab does not.
            conditionFragment
                    .setConditions("motor_type", allConditionResponse.getMotorType(), motorType)
                    .withSingleMode().show()
                    .setCallback(new Callback<List<Condition>>() {
                        @Override
                        public void call(List<Condition> data) {
                            if (data != null) {
                                motorType = data;
                                onConditionChanged();
                            } else if (getAllConditions() != null && getAllConditions().size() > 0) {
                                viewDelegate.rvCondition.setVisibility(View.VISIBLE);
                            }
                            viewDelegate.changeTab(-1);
                        }
                    });
        } else if (id == R.id.v_price) {

            viewDelegate.rvCondition.setVisibility(View.GONE);

            // The price options are copied into a new list, so appending the custom entry never
            // changes the cached response's list.
            List<Condition> allPriceCondition = new ArrayList<>();
            if (allConditionResponse.getMotorPriceType() != null) {
                allPriceCondition.addAll(allConditionResponse.getMotorPriceType());
            }
            // The custom-price entry is found by equality with a probe whose value is null. If the
            // current selection holds one, that stored entry is offered with the value entered
            // earlier. Otherwise a fresh entry labelled with motor_search_price_custom is
            // appended, so options [A, B] with no custom pick become [A, B, custom].
            if (motorPriceType != null && motorPriceType.contains(new Condition("motor_price_type", "custom_price_key", null))) {
                allPriceCondition.add(motorPriceType.get(motorPriceType.indexOf(new Condition("motor_price_type", "custom_price_key", null))));
            } else {
                allPriceCondition.add(new Condition("motor_price_type", "custom_price_key", getString(R.string.motor_search_price_custom)));
            }

            if (conditionFragment.isVisible()) {
                conditionFragment.reset();
            }

            viewDelegate.changeTab(id);

            // conditionForPrice is applied here in place of withSingleMode.
            conditionFragment
                    .setConditions("motor_price_type", allPriceCondition, motorPriceType)
                    .conditionForPrice()
                    .show()
                    .setCallback(new Callback<List<Condition>>() {
                        @Override
                        public void call(List<Condition> data) {
                            if (data != null) {
                                motorPriceType = data;
                                onConditionChanged();
                            } else if (getAllConditions() != null && getAllConditions().size() > 0) {
                                viewDelegate.rvCondition.setVisibility(View.VISIBLE);
                            }
                            viewDelegate.changeTab(-1);
                        }
                    });
        } else if (id == R.id.v_use) {

            viewDelegate.rvCondition.setVisibility(View.GONE);

            if (conditionFragment.isVisible()) {
                conditionFragment.reset();
            }

            viewDelegate.changeTab(id);

            conditionFragment
                    .setConditions("motor_use_type", allConditionResponse.getMotorUseType(), motorUseType)
                    .withSingleMode().show()
                    .setCallback(new Callback<List<Condition>>() {
                        @Override
                        public void call(List<Condition> data) {
                            if (data != null) {
                                motorUseType = data;
                                onConditionChanged();
                            } else if (getAllConditions() != null && getAllConditions().size() > 0) {
                                viewDelegate.rvCondition.setVisibility(View.VISIBLE);
                            }
                            viewDelegate.changeTab(-1);
                        }
                    });
        } else if (id == R.id.v_delivery) {

            viewDelegate.rvCondition.setVisibility(View.GONE);

            if (conditionFragment.isVisible()) {
                conditionFragment.reset();
            }

            viewDelegate.changeTab(id);

            conditionFragment
                    .setConditions("motor_delivery_capacity", allConditionResponse.getMotorDeliveryCapacity(), motorDeliveryCapacity)
                    .withSingleMode().show()
                    .setCallback(new Callback<List<Condition>>() {
                        @Override
                        public void call(List<Condition> data) {
                            if (data != null) {
                                motorDeliveryCapacity = data;
                                onConditionChanged();
                            } else if (getAllConditions() != null && getAllConditions().size() > 0) {
                                viewDelegate.rvCondition.setVisibility(View.VISIBLE);
                            }
                            viewDelegate.changeTab(-1);
                        }
                    });
        }
    }

    /**
     * Merges the four selections in the order type, price, use, delivery and skips any null list.
     * It returns an empty list when nothing is chosen.
     */
    List<Condition> getAllConditions() {
        List<Condition> allChoseCondition = new ArrayList<>();
        if (motorType != null) {
            allChoseCondition.addAll(motorType);
        }
        if (motorPriceType != null) {
            // A custom-price entry whose value has no match for ConditionFragment.pricePattern is
            // removed from motorPriceType itself. It is therefore also dropped from later
            // requests, not only from this result.
            if (motorPriceType.contains(new Condition("motor_price_type", "custom_price_key", null))) {
                int index = motorPriceType.indexOf(new Condition("motor_price_type", "custom_price_key", null));
                Matcher matcher = ConditionFragment.pricePattern.matcher(motorPriceType.get(index).getDictValue());
                if (!matcher.find()) {
                    motorPriceType.remove(index);
                }
            }
            allChoseCondition.addAll(motorPriceType);
        }
        if (motorUseType != null) {
            allChoseCondition.addAll(motorUseType);
        }
        if (motorDeliveryCapacity != null) {
            allChoseCondition.addAll(motorDeliveryCapacity);
        }
        return allChoseCondition;
    }

    /**
     * The four tab callbacks call this after storing a selection. removeCondition and
     * removeAllCondition do not call it, so they leave the tag row as it was.
     */
    void onConditionChanged() {
        viewDelegate.setConditions(getAllConditions());
    }

    /**
     * Removes one matching occurrence from each of the four lists that contains the condition.
     */
    public void removeCondition(Condition condition) {
        if (motorType != null && motorType.contains(condition)) {
            motorType.remove(condition);
        }
        if (motorPriceType != null && motorPriceType.contains(condition)) {
            motorPriceType.remove(condition);
        }
        if (motorUseType != null && motorUseType.contains(condition)) {
            motorUseType.remove(condition);
        }
        if (motorDeliveryCapacity != null && motorDeliveryCapacity.contains(condition)) {
            motorDeliveryCapacity.remove(condition);
        }
    }

    /**
     * Empties the four lists in place rather than replacing them, then clears the tab highlight.
     */
    public void removeAllCondition() {
        if (motorType != null) {
            motorType.clear();
        }
        if (motorPriceType != null) {
            motorPriceType.clear();
        }
        if (motorUseType != null) {
            motorUseType.clear();
        }
        if (motorDeliveryCapacity != null) {
            motorDeliveryCapacity.clear();
        }
        viewDelegate.changeTab(-1);
    }

    /**
     * Builds a query from a one-element brand list, the four stored selections and the given
     * sale-status list. The brand list holds a Condition keyed by brandId. The three null
     * arguments are passed as they are.
     */
    public QueryMotorByConditionsRequest getConditionRequest(List<Condition> saleStatusCondition) {
        List<Condition> motorBrand = new ArrayList<>();
        Condition condition = new Condition();
        condition.setDictKey(brandId);
        motorBrand.add(condition);
        return QueryMotorByConditionsRequest.newRequest(motorBrand,
                motorPriceType, motorUseType, motorDeliveryCapacity,
                motorType, null, null, null, saleStatusCondition);
    }

    /**
     * tempMultiCondition replaces the stored list whose type string matches `type`, and the other
     * three come from the stored selections; sale status is null. For example, "motor_use_type"
     * sends tempMultiCondition as the use list, with the stored type, price and delivery lists. An
     * unmatched type sends all four stored lists.
     */
    public QueryMotorByConditionsRequest getConditionRequest(String type, List<Condition> tempMultiCondition) {
        List<Condition> motorBrand = new ArrayList<>();
        Condition condition = new Condition();
        condition.setDictKey(brandId);
        motorBrand.add(condition);
        return QueryMotorByConditionsRequest.newRequest(motorBrand,
                "motor_price_type".equals(type) ? tempMultiCondition : motorPriceType,
                "motor_use_type".equals(type) ? tempMultiCondition : motorUseType,
                "motor_delivery_capacity".equals(type) ? tempMultiCondition : motorDeliveryCapacity,
                "motor_type".equals(type) ? tempMultiCondition : motorType,
                null, null, null, null);
    }

    /**
     * Shows the full-page loading view. onSuccess replaces it with the header, and onFailure
     * replaces it with an error view, for R.id.brandDetail.
     */
    void queryBrandDetail() {
        viewDelegate.showLoadView();
        brandLogic.brandDetail(brandId, 1);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String encryptResponse) {
        super.onSuccess(requestId, response, encryptResponse);
        if (requestId == R.id.brandDetail) {
            viewDelegate.hideLoadView();
            BrandDetailResponse brandDetailResponse = (BrandDetailResponse) response;
            viewDelegate.initBrand(brandDetailResponse.getId(), brandDetailResponse.getBrandName(), brandDetailResponse.getLogo());
        } else if (requestId == R.id.queryAllCondition) {
            viewDelegate.hideProgress();
            // The response is cached before showCondition runs because showCondition reads it. vId
            // still holds the tab tapped before the fetch.
            allConditionResponse = (QueryAllConditionResponse) response;
            showCondition(vId);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String encryptResponse, String error) {
        super.onFailure(requestId, response, encryptResponse, error);
        if (requestId == R.id.brandDetail) {
            // The retry listener reruns queryBrandDetail, which shows the loading view again.
            viewDelegate.showLoadError(error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryBrandDetail();
                }
            });
        } else if (requestId == R.id.queryAllCondition) {
            // allConditionResponse stays null, so the next tab tap starts a new fetch.
            viewDelegate.hideProgress();
            viewDelegate.showToast(error);
        }
    }
}
