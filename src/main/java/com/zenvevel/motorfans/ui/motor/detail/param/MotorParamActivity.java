/*
 * Shows a motor's parameters and wires the screen's two action buttons. startWithMotor packs the
 * motor, city, longitude, latitude and merchant id into the launch bundle. onCreate reads them
 * back under the same keys, hands the motor to the delegate, and captures the rest in click
 * handlers. The ask-price button sends a signed-out user to sign-in and otherwise forwards all
 * five values to the price inquiry screen. The right button runs a task that saves the motor to PK
 * history, and onSuccess opens the PK list when the saveHistory request succeeds.
 */
package com.zenvevel.motorfans.ui.motor.detail.param;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.history.PkHistoryTask;
import com.zenvevel.motorfans.ui.motor.detail.price.InquirePriceFromMotorActivity;
import com.zenvevel.motorfans.ui.motor.pk.PkListActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;

import library.common.framework.task.TaskExecutor;
import library.common.util.IntentUtils;

public class MotorParamActivity extends BaseActivity<MotorParamDelegate> {

  public static void startWithMotor(Activity activity, Motor motor, String city,
      String longitude, String latitude, String merchantId) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("motor", motor);
    bundle.putString("city", city);
    bundle.putString("longitude", longitude);
    bundle.putString("latitude", latitude);
    bundle.putString("merchantId", merchantId);
    IntentUtils.startActivity(activity, MotorParamActivity.class, bundle);
  }

  @Override
  protected Class<MotorParamDelegate> getDelegateClass() {
    return MotorParamDelegate.class;
  }

  @Override
  protected void onCreate() {
    super.onCreate();

    // These are final so the click listeners below can capture them; the keys must match
    // startWithMotor exactly.
    final Motor motor = (Motor) getIntent().getSerializableExtra("motor");
    final String city = getIntent().getStringExtra("city");
    final String longitude = getIntent().getStringExtra("longitude");
    final String latitude = getIntent().getStringExtra("latitude");
    final String merchantId = getIntent().getStringExtra("merchantId");

    viewDelegate.init(motor);

    viewDelegate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The user is checked on each click rather than once in onCreate, so signing in and coming
        // back lets the same button go on to the inquiry.
        if (AppDroid.getInstance().getUserInfo() == null) {
          IntentUtils.startActivity(MotorParamActivity.this, SignInActivity.class);
        } else {
          InquirePriceFromMotorActivity.startWithMotor(MotorParamActivity.this, motor, city,
              longitude, latitude, merchantId);
        }
      }
    }, R.id.tv_askPrice);

    viewDelegate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The save is handed to the shared task executor, and this handler does not navigate
        // itself; the PK list is opened only from onSuccess.
        TaskExecutor.getInstance().execute(PkHistoryTask.save(MotorParamActivity.this, motor));
      }
    }, R.id.v_right);
  }

  @Override
  protected void onSuccess(int requestId, Object response, String responseCode) {
    // Other request ids fall through to the base handling with no extra step.
    super.onSuccess(requestId, response, responseCode);

    // Once the motor is saved to the PK history, open the PK list
    if (requestId == R.id.saveHistory) {
      IntentUtils.startActivity(this, PkListActivity.class);
    }
  }
}
