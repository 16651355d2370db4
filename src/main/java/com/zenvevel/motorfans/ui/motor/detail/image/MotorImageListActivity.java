/*
 * Opens a screen listing a motor's images. startWithMotor puts the motor in the launch bundle
 * under the key "motor", and onCreate reads it back and passes it to the delegate.
 */
package com.zenvevel.motorfans.ui.motor.detail.image;

import android.app.Activity;
import android.os.Bundle;

import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.BaseActivity;

import library.common.util.IntentUtils;

public class MotorImageListActivity extends BaseActivity<MotorImageListDelegate> {

  Motor motor;

  public static void startWithMotor(Activity activity, Motor motor) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("motor", motor);
    IntentUtils.startActivity(activity, MotorImageListActivity.class, bundle);
  }

  @Override
  protected Class<MotorImageListDelegate> getDelegateClass() {
    return MotorImageListDelegate.class;
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    // The key must match the one used in startWithMotor, or the motor read back here is null.
    motor = (Motor) getIntent().getSerializableExtra("motor");

    // The motor must not be null, because the delegate's init reads its name straight away.
    viewDelegate.init(motor);
  }
}
