/*
 * Keeps the user's chosen motorcycle filter conditions in nine per-category lists and turns them
 * into motor search requests. Tapping one of four tabs loads the full set of available conditions
 * through DictionaryLogic the first time, storing the tapped tab in vId so that onSuccess can
 * replay showCondition for it. The price, use and delivery tabs reuse one ConditionFragment, and
 * its callback replaces that category's list. The more tab starts MoreConditionActivity with
 * request code 100, and onActivityResult copies back the six other categories. Every change ends
 * in onConditionChanged, which flattens the lists for the delegate, and the delegate then reloads
 * the motor list through getConditionRequest.
 */
package com.zenvevel.motorfans.ui.motor.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.api.request.QueryMotorByConditionsRequest;
import com.zenvevel.motorfans.api.response.QueryAllConditionResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.DictionaryLogic;
import com.zenvevel.motorfans.logic.vo.AllConditionRequest;
import com.zenvevel.motorfans.ui.motor.search.condition.ConditionFragment;
import com.zenvevel.motorfans.ui.motor.search.condition.more.MoreConditionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import library.common.util.Callback;
import library.common.util.IntentUtils;

public class ConditionSearchActivity extends BaseActivity<ConditionSearchDelegate> {
    public static void start(Activity activity) {
        IntentUtils.startActivity(activity, ConditionSearchActivity.class);
    }

    /**
     * 跳转到按照条件筛选车型界面
     */
    public static void startWithMotorTypeCondition(Activity activity, Condition condition) {
        // conditionType 4 makes onCreate put the condition into motorType, one of the categories
        // edited on the more screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("condition", condition);
        bundle.putInt("conditionType", 4);
        IntentUtils.startActivity(activity, ConditionSearchActivity.class, bundle);
    }

    /**
     * 跳转到按照条件筛选车型界面
     */
    public static void startWithMotorUseCondition(Activity activity, Condition condition) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("condition", condition);
        // conditionType 2 makes onCreate put the condition into motorUseType.
        bundle.putInt("conditionType", 2);
        IntentUtils.startActivity(activity, ConditionSearchActivity.class, bundle);
    }

    /**
     * 跳转到按照条件筛选车型界面
     */
    public static void startWithMotorPriceCondition(Activity activity, Condition condition) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("condition", condition);
        // conditionType 1 makes onCreate put the condition into motorPriceType.
        bundle.putInt("conditionType", 1);
        IntentUtils.startActivity(activity, ConditionSearchActivity.class, bundle);
    }

    @Override
    protected Class<ConditionSearchDelegate> getDelegateClass() {
        return ConditionSearchDelegate.class;
    }

    /**
     * Assigned in onCreate; the result of its queryAllCondition call comes back through onSuccess
     * or onFailure under the request id R.id.queryAllCondition.
     */
    DictionaryLogic dictionaryLogic;

    /**
     * Stays null until the first successful queryAllCondition. While it is null, tab taps start a
     * load instead of opening a panel, because showCondition reads it without a null check.
     */
    QueryAllConditionResponse allConditionResponse;

    /**
     * Current selections per category. Panel callbacks and onActivityResult replace these
     * references outright, which is why every later use checks them for null first.
     */
    List<Condition> motorPriceType = new ArrayList<>();
    List<Condition> motorUseType = new ArrayList<>();
    List<Condition> motorDeliveryCapacity = new ArrayList<>();
    List<Condition> motorType = new ArrayList<>();
    List<Condition> motorCylindersType = new ArrayList<>();
    List<Condition> motorCoolingType = new ArrayList<>();
    List<Condition> motorCushionHeight = new ArrayList<>();
    List<Condition> motorSaleStatus = new ArrayList<>();
    List<Condition> motorBrand = new ArrayList<>();

    @Override
    protected void onCreate() {
        super.onCreate();

        dictionaryLogic = findLogic(new DictionaryLogic(this));
        viewDelegate.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Before the data has loaded, only the tab id is
                                                // stored. onSuccess opens that tab, so a second tap
                                                // during loading simply changes which tab will open.
                                                if (allConditionResponse == null) {
                                                    vId = view.getId();
                                                    viewDelegate.showProgress(null, true);
                                                    dictionaryLogic.queryAllCondition();
                                                } else {
                                                    showCondition(view.getId());
                                                }
                                            }
                                        }
                , R.id.v_price, R.id.v_use, R.id.v_delivery, R.id.v_more);

        // Seeds at most one preset condition from the start helpers. A missing conditionType
        // (default -1) or any value other than 1, 2 or 4 leaves every list empty.
        Intent intent = getIntent();
        if (intent != null) {
            Condition condition = (Condition) intent.getSerializableExtra("condition");
            if (condition != null) {
                int type = intent.getIntExtra("conditionType", -1);
                if (type == 1) {
                    motorPriceType.add(condition);
                } else if (type == 2) {
                    motorUseType.add(condition);
                } else if (type == 4) {
                    motorType.add(condition);
                }
            }
        }
        // Runs even without a preset, so the chip row starts hidden and the motor list is loaded
        // once with the empty request.
        onConditionChanged();
    }

    /**
     * The tab that was last requested. onSuccess reads it, and showCondition compares against it
     * to ignore repeat taps.
     */
    int vId;

    /**
     * Requires allConditionResponse to be set. A tap on the tab that is already open while the
     * fragment is visible returns at once. For any other tap, a visible panel is reset before it
     * is set up again for the new tab.
     */
    void showCondition(int id) {
        ConditionFragment conditionFragment = viewDelegate.conditionFragment;
        if (vId == id && conditionFragment.isVisible()) {
            return;
        }
        vId = id;
        if (id == R.id.v_price) {
            List<Condition> motorPriceTypes = new ArrayList<>();
            if (allConditionResponse.getMotorPriceType() != null) {
                motorPriceTypes.addAll(allConditionResponse.getMotorPriceType());
            }
            // Price options are the server list plus one custom-price entry found by field and
            // key. If the current selection holds such an entry, that selected entry is offered
            // with the value already entered. Otherwise a new one is added, labelled with
            // motor_search_price_custom.
            if (motorPriceType != null && motorPriceType.contains(new Condition("motor_price_type", "custom_price_key", null))) {
                motorPriceTypes.add(motorPriceType.get(motorPriceType.indexOf(new Condition("motor_price_type", "custom_price_key", null))));
            } else {
                motorPriceTypes.add(new Condition("motor_price_type", "custom_price_key", getString(R.string.motor_search_price_custom)));
            }
            if (conditionFragment.isVisible()) {
                conditionFragment.reset();
            }

            viewDelegate.changeTab(id);

            // The callback replaces the stored price list only when the result is not null. In
            // both cases it then clears the tab highlight with -1.
            conditionFragment.setConditions("motor_price_type", motorPriceTypes, motorPriceType)
                    .conditionForPrice()
                    .show()
                    .setCallback(new Callback<List<Condition>>() {
                        @Override
                        public void call(List<Condition> obj) {
                            if (obj != null) {
                                motorPriceType = obj;
                                onConditionChanged();
                            }
                            viewDelegate.changeTab(-1);
                        }
                    });
        } else if (id == R.id.v_use) {
            if (conditionFragment.isVisible()) {
                conditionFragment.reset();
            }

            viewDelegate.changeTab(id);

            // Uses the server's use types directly, with no extra entry, and sets the panel to
            // withSingleMode, unlike the price panel.
            conditionFragment.setConditions("motor_use_type", allConditionResponse.getMotorUseType(), motorUseType)
                    .withSingleMode()
                    .show()
                    .setCallback(new Callback<List<Condition>>() {
                        @Override
                        public void call(List<Condition> obj) {
                            if (obj != null) {
                                motorUseType = obj;
                                onConditionChanged();
                            }
                            viewDelegate.changeTab(-1);
                        }
                    });
        } else if (id == R.id.v_delivery) {
            if (conditionFragment.isVisible()) {
                conditionFragment.reset();
            }

            viewDelegate.changeTab(id);

            // Follows the same pattern as the use tab, applied to the delivery-capacity category.
            conditionFragment.setConditions("motor_delivery_capacity", allConditionResponse.getMotorDeliveryCapacity(), motorDeliveryCapacity)
                    .withSingleMode()
                    .show()
                    .setCallback(new Callback<List<Condition>>() {
                        @Override
                        public void call(List<Condition> obj) {
                            if (obj != null) {
                                motorDeliveryCapacity = obj;
                                onConditionChanged();
                            }
                            viewDelegate.changeTab(-1);
                        }
                    });
        } else if (id == R.id.v_more) {
            if (conditionFragment.isVisible()) {
                conditionFragment.reset();
            }

            viewDelegate.changeTab(id);

            // All nine current lists are sent so the more screen can show the existing choices,
            // but onActivityResult reads back only six of them.
            AllConditionRequest moreConditionRequest = new AllConditionRequest(motorPriceType, motorUseType, motorDeliveryCapacity, motorType, motorCylindersType,
                    motorCoolingType, motorCushionHeight, motorSaleStatus, motorBrand);
            // Request code 100 is the value onActivityResult matches.
            MoreConditionActivity.startActivityForResult(this, 100, allConditionResponse, moreConditionRequest);
        }
    }

    /**
     * Flattens the lists in this order: price, use, delivery, brand, type, cylinders, cooling,
     * cushion height, sale status. The chips appear in the same order.
     */
    void onConditionChanged() {
        List<Condition> conditions = new ArrayList<>();
        if (motorPriceType != null) {
            // drop a custom price whose value doesn't match the price pattern
            if (motorPriceType.contains(new Condition("motor_price_type", "custom_price_key", null))) {
                // The entry is removed from the stored selection itself, not only from the
                // displayed list, so getConditionRequest leaves it out as well.
                int index = motorPriceType.indexOf(new Condition("motor_price_type", "custom_price_key", null));
                // find() accepts a match anywhere in the custom value, not only a match of the
                // whole string.
                Matcher matcher = ConditionFragment.pricePattern.matcher(motorPriceType.get(index).getDictValue());
                if (!matcher.find()) {
                    motorPriceType.remove(index);
                }
            }

            conditions.addAll(motorPriceType);
        }

        if (motorUseType != null) {
            conditions.addAll(motorUseType);
        }

        if (motorDeliveryCapacity != null) {
            conditions.addAll(motorDeliveryCapacity);
        }

        if (motorBrand != null) {
            conditions.addAll(motorBrand);
        }

        if (motorType != null) {
            conditions.addAll(motorType);
        }

        if (motorCylindersType != null) {
            conditions.addAll(motorCylindersType);
        }

        if (motorCoolingType != null) {
            conditions.addAll(motorCoolingType);
        }

        if (motorCushionHeight != null) {
            conditions.addAll(motorCushionHeight);
        }

        if (motorSaleStatus != null) {
            conditions.addAll(motorSaleStatus);
        }

        // The delegate both redraws the chips and reruns the motor search from the stored lists.
        viewDelegate.setConditions(conditions);
    }

    /**
     * 移除条件
     */
    public void removeCondition(Condition condition) {
        // Removes the condition from every list that contains it, and only the first occurrence in
        // each list, following List.remove(Object). It does not refresh the view; the delegate's
        // chip click handler updates the adapter and calls setConditions afterwards.
        if (motorPriceType != null && motorPriceType.contains(condition)) {
            motorPriceType.remove(condition);
        }

        if (motorUseType != null && motorUseType.contains(condition)) {
            motorUseType.remove(condition);
        }

        if (motorDeliveryCapacity != null && motorDeliveryCapacity.contains(condition)) {
            motorDeliveryCapacity.remove(condition);
        }

        if (motorType != null && motorType.contains(condition)) {
            motorType.remove(condition);
        }

        if (motorCylindersType != null && motorCylindersType.contains(condition)) {
            motorCylindersType.remove(condition);
        }

        if (motorCoolingType != null && motorCoolingType.contains(condition)) {
            motorCoolingType.remove(condition);
        }

        if (motorCushionHeight != null && motorCushionHeight.contains(condition)) {
            motorCushionHeight.remove(condition);
        }

        if (motorSaleStatus != null && motorSaleStatus.contains(condition)) {
            motorSaleStatus.remove(condition);
        }

        if (motorBrand != null && motorBrand.contains(condition)) {
            motorBrand.remove(condition);
        }
    }

    /**
     * 移除所有条件
     */
    public void removeAllCondition() {
        // Clears the lists in place, so the same list instances stay in use. The chip row and
        // search are refreshed by the delegate's reset handler, which calls setConditions(null)
        // next.
        if (motorPriceType != null) {
            motorPriceType.clear();
        }

        if (motorUseType != null) {
            motorUseType.clear();
        }

        if (motorDeliveryCapacity != null) {
            motorDeliveryCapacity.clear();
        }

        if (motorType != null) {
            motorType.clear();
        }

        if (motorCylindersType != null) {
            motorCylindersType.clear();
        }

        if (motorCoolingType != null) {
            motorCoolingType.clear();
        }

        if (motorCushionHeight != null) {
            motorCushionHeight.clear();
        }

        if (motorSaleStatus != null) {
            motorSaleStatus.clear();
        }

        if (motorBrand != null) {
            motorBrand.clear();
        }

        viewDelegate.changeTab(-1);
    }

    /**
     * Builds the search request from the nine stored lists, passing brand first as newRequest
     * expects.
     */
    public QueryMotorByConditionsRequest getConditionRequest() {
        return QueryMotorByConditionsRequest.newRequest(motorBrand, motorPriceType, motorUseType, motorDeliveryCapacity, motorType, motorCylindersType,
                motorCoolingType, motorCushionHeight, motorSaleStatus);
    }

    /**
     * Preview variant: when conditionField names one of the three panel categories,
     * tempMultiCondition replaces that stored list. Example: "motor_use_type" with a tentative
     * list [x] produces a request using [x] for use and the stored price and delivery lists. Any
     * other field name gives the same request as the no-argument version.
     */
    public QueryMotorByConditionsRequest getConditionRequest(String conditionField, List<Condition> tempMultiCondition) {
        return QueryMotorByConditionsRequest.newRequest(motorBrand, "motor_price_type".equals(conditionField) ?
                        tempMultiCondition : motorPriceType,
                "motor_use_type".equals(conditionField) ?
                        tempMultiCondition : motorUseType,
                "motor_delivery_capacity".equals(conditionField) ?
                        tempMultiCondition : motorDeliveryCapacity,
                motorType, motorCylindersType,
                motorCoolingType, motorCushionHeight, motorSaleStatus);
    }

    @Override
    protected void onSuccess(int requestId, Object result, String msg) {
        super.onSuccess(requestId, result, msg);
        // The result for request id R.id.queryAllCondition is cached, so later tab taps open
        // panels directly, starting with the tab stored in vId.
        if (requestId == R.id.queryAllCondition) {
            viewDelegate.hideProgress();
            allConditionResponse = (QueryAllConditionResponse) result;
            showCondition(vId);
        }
    }

    @Override
    protected void onFailure(int requestId, Object result, String code, String msg) {
        super.onFailure(requestId, result, code, msg);
        // allConditionResponse stays null here, so the next tab tap starts the load again.
        if (requestId == R.id.queryAllCondition) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // The more tab highlight is cleared whether the user confirmed or cancelled.
            viewDelegate.changeTab(-1);
            if (resultCode == RESULT_OK) {
                AllConditionRequest request = (AllConditionRequest) data.getSerializableExtra("request");
                // Only the six more-screen categories are replaced; the price, use and delivery
                // selections are kept.
                motorBrand = request.getMotorBrand();
                motorType = request.getMotorType();
                motorCylindersType = request.getMotorCylindersType();
                motorCoolingType = request.getMotorCoolingType();
                motorCushionHeight = request.getMotorCushionHeight();
                motorSaleStatus = request.getMotorSaleStatus();
                onConditionChanged();
            }
        }
    }
}
