/*
 * Runs a two-step form for submitting a user's evaluation of a motor. Step one collects the model,
 * price, distance, date, city, merchant and usage goals. Choices made on other screens come back
 * through onNewIntent when they are launched with the startForChoose methods, which reuse this
 * instance. Step two shows score categories that initMotorScores loads as soon as the screen
 * opens. The bottom button checks whichever step is visible and, on step two, sends everything
 * through motorRegisterScores. Results of the score load, the submission and the city load arrive
 * in onSuccess and onFailure, told apart by request id.
 */
package com.zenvevel.motorfans.ui.motor.evaluate;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.api.bean.EvaluateScore;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.logic.CityTask;
import com.zenvevel.motorfans.logic.MotorLogic;
import com.zenvevel.motorfans.logic.vo.ChoseGoal;
import com.zenvevel.motorfans.logic.vo.CityPickBean;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.task.TaskExecutor;
import library.common.util.IntentUtils;

public class EvaluateActivity extends BaseActivity<EvaluateDelegate> {

    /**
     * CLEAR_TOP with SINGLE_TOP brings a running instance to the top, closing anything above it,
     * and hands the extra to onNewIntent instead of creating a second screen.
     */
    @SuppressWarnings("unused")
    public static void startForChooseMotor(Activity activity, Motor motor) {
        Intent intent = new Intent(activity, EvaluateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("motor", motor);
        activity.startActivity(intent);
    }

    /**
     * Reuses the running instance the same way, carrying the chosen merchant under the "merchant"
     * key.
     */
    @SuppressWarnings("unused")
    public static void startForChooseMerchant(Activity activity, Merchant merchant) {
        Intent intent = new Intent(activity, EvaluateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("merchant", merchant);
        activity.startActivity(intent);
    }

    /**
     * Reuses the running instance the same way, carrying the chosen goals under the "choseGoal"
     * key.
     */
    @SuppressWarnings("unused")
    public static void startForChooseGoal(Activity activity, ChoseGoal choseGoal) {
        Intent intent = new Intent(activity, EvaluateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("choseGoal", choseGoal);
        activity.startActivity(intent);
    }

    /**
     * Plain launch for a new evaluation; onCreate reads the model from the "motor" extra at once,
     * so it has to be non-null.
     */
    public static void start(Activity activity, Motor motor) {
        Intent intent = new Intent(activity, EvaluateActivity.class);
        intent.putExtra("motor", motor);
        activity.startActivity(intent);
    }

    /**
     * Applies only the selections that the incoming intent carries, and extras that are absent
     * leave the stored value and its label as they were. Each applied selection is shown in the
     * highlight color so it stands apart from the placeholder text.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Motor motor = (Motor) intent.getSerializableExtra("motor");
        Merchant merchant = (Merchant) intent.getSerializableExtra("merchant");
        ChoseGoal choseGoal = (ChoseGoal) intent.getSerializableExtra("choseGoal");

        if (motor != null) {
            this.motor = motor;
            viewDelegate.tvType.setText(motor.getBrandName() + " " + motor.getMotorName());
            viewDelegate.tvType.setTextColor(ContextCompat.getColor(this, R.color.c_2873FF));
        }

        if (merchant != null) {
            this.merchant = merchant;
            viewDelegate.tvMerchant.setText(merchant.getMerchantName());
            viewDelegate.tvMerchant.setTextColor(ContextCompat.getColor(this, R.color.c_2873FF));
        }

        // Goal values are joined with commas and the trailing comma is removed: values A and B
        // give "A,B," and then "A,B". An empty list gives an empty label but is still stored, so
        // the goal check on submit rejects it.
        if (choseGoal != null && choseGoal.getChoseGoalList() != null) {
            this.choseGoal = choseGoal;
            StringBuilder sb = new StringBuilder();
            for (Condition condition : choseGoal.getChoseGoalList()) {
                sb.append(condition.getDictValue() + ",");
            }

            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            viewDelegate.tvGoal.setText(sb.toString());
            viewDelegate.tvGoal.setTextColor(ContextCompat.getColor(this, R.color.c_2873FF));
        }
    }

    /**
     * Current selections, replaced by onNewIntent and read when the form is submitted.
     */
    Motor motor;

    Merchant merchant;

    public ChoseGoal choseGoal;

    /**
     * Score categories from initMotorScores; submission requires at least one label with status 1
     * in every category.
     */
    List<EvaluateScore> scoreList;

    MotorLogic motorLogic;

    @Override
    protected Class<EvaluateDelegate> getDelegateClass() {
        return EvaluateDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        motor = (Motor) getIntent().getSerializableExtra("motor");
        viewDelegate.tvType.setText(motor.getBrandName() + " " + motor.getMotorName());
        viewDelegate.tvType.setTextColor(ContextCompat.getColor(this, R.color.c_2873FF));

        // Results of this logic's calls are handled in onSuccess and onFailure by request id.
        motorLogic = findLogic(new MotorLogic(this));

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are read on each tap so the latest values are the ones checked and sent.
                String price = viewDelegate.etPrice.getText().toString();
                String driveDistance = viewDelegate.etDriveDistance.getText().toString();
                String date = viewDelegate.tvDate.getText().toString();
                String city = viewDelegate.tvCity.getText().toString();

                // Step one is visible: fields are checked in order and only the first failure is
                // reported. Date and city also fail while they still show the "select" placeholder
                // text. When all checks pass, next moves the form to step two.
                if (viewDelegate.vInfoStep1.getVisibility() == View.VISIBLE) {
                    if (motor == null) {
                        viewDelegate.showToast(getString(R.string.motor_evaluate_motor_model_tip));
                    } else if (TextUtils.isEmpty(price)) {
                        viewDelegate.showToast(getString(R.string.motor_evaluate_motor_price_tip));
                    } else if (TextUtils.isEmpty(driveDistance)) {
                        viewDelegate.showToast(getString(R.string.motor_evaluate_motor_drive_distance_tip));
                    } else if (TextUtils.isEmpty(date) || date.equals(getString(R.string.motor_evaluate_select))) {
                        viewDelegate.showToast(getString(R.string.motor_evaluate_motor_date_tip));
                    } else if (TextUtils.isEmpty(city) || city.equals(getString(R.string.motor_evaluate_select))) {
                        viewDelegate.showToast(getString(R.string.motor_evaluate_motor_city_tip));
                    } else if (merchant == null) {
                        viewDelegate.showToast(getString(R.string.motor_evaluate_motor_merchant_tip));
                    } else if (choseGoal == null || choseGoal.getChoseGoalList() == null || choseGoal.getChoseGoalList().size() == 0) {
                        viewDelegate.showToast(getString(R.string.motor_evaluate_motor_goal_tip));
                    } else {
                        viewDelegate.next();
                    }
                } else {

                    // Step two: the first category with no label at status 1 is named in the
                    // toast, and submission stops there.
                    for (EvaluateScore evaluateScore : scoreList) {
                        boolean flag = false;
                        for (EvaluateScore.EvaluateScoreLabel evaluateScoreLabel : evaluateScore.getLabels()) {
                            if (evaluateScoreLabel.getStatus() == 1) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            viewDelegate.showToast(evaluateScore.getValue() + getString(R.string.motor_evaluate_tip2));
                            return;
                        }
                    }

                    // Only non-empty dict keys are sent as use types: goals with keys "a", "" and
                    // "b" send ["a", "b"].
                    List<String> motorUseTypes = new ArrayList<>();
                    List<Condition> goals = choseGoal.getChoseGoalList();
                    for (Condition condition : goals) {
                        if (!TextUtils.isEmpty(condition.getDictKey())) {
                            motorUseTypes.add(condition.getDictKey());
                        }
                    }
                    // The progress indicator stays up until motorRegisterScores reports back in
                    // onSuccess or onFailure.
                    viewDelegate.showProgress(null, true);
                    motorLogic.motorRegisterScores(
                            motor.getId(),
                            price,
                            driveDistance,
                            date,
                            city,
                            merchant.getId(),
                            motorUseTypes,
                            scoreList);
                }
            }
        }, R.id.tv_bottom);

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city list is kept app-wide. When it is not loaded yet, CityTask fetches it
                // in the background and its loadCity result opens the picker in onSuccess.
                // Otherwise the picker opens at once.
                CityPickBean cityPickBean = AppDroid.getInstance().getCityPickBean();
                if (cityPickBean == null) {
                    viewDelegate.showProgress(null, true);
                    TaskExecutor.getInstance().execute(new CityTask(R.id.loadCity, EvaluateActivity.this));
                } else {
                    viewDelegate.showCity();
                }

            }
        }, R.id.tv_city);

        // Loads the step-two categories right away while the user fills in step one.
        query();
    }

    /**
     * Also used as the retry action after a failed load.
     */
    void query() {
        viewDelegate.showLoadView();
        motorLogic.initMotorScores();
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.initMotorScores) {
            viewDelegate.hideLoadView();
            // The response for this id is a list of score categories, which builds the views for
            // step two.
            scoreList = (List<EvaluateScore>) response;
            viewDelegate.initStep2(scoreList);
        } else if (requestId == R.id.motorRegisterScores) {
            viewDelegate.hideProgress();
            finish();
            IntentUtils.startActivity(this, EvaluateResultActivity.class);
            EventUtils.postMessage(R.id.notify_evaluateSuccess);
        } else if (requestId == R.id.loadCity) {
            viewDelegate.hideProgress();
            viewDelegate.showCity();
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        // A failed score load shows an error view whose retry runs query again; a failed submit
        // keeps the form filled and shows the returned message.
        if (requestId == R.id.initMotorScores) {
            viewDelegate.hideLoadView();
            viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    query();
                }
            });
        } else if (requestId == R.id.motorRegisterScores) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);

        }
    }
}
