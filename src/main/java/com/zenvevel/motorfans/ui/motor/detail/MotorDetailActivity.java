/*
 * Detail screen for the motor named by the motorId extra, optionally tied to a merchant through
 * merchantId. onCreate wires the follow, ask-price, parameters and PK buttons, then requests
 * location and storage permissions. If they are granted, a one-shot location fix feeds the city
 * and coordinates into queryMotorDetail; if they are denied, the query runs without them. The
 * loaded Motor is kept in the motor field and read by the button handlers and the focus and
 * history callbacks. A chosen city comes back through onNewIntent, is saved in MMKV, and takes
 * precedence over the located city in later fixes.
 */
package com.zenvevel.motorfans.ui.motor.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.LocationListener;
import com.zenvevel.motorfans.LocationManager;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.MotorLogic;
import com.zenvevel.motorfans.logic.ScoreLogic;
import com.zenvevel.motorfans.logic.history.PkHistoryTask;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.motor.detail.param.MotorParamActivity;
import com.zenvevel.motorfans.ui.motor.detail.price.InquirePriceFromMerchantActivity;
import com.zenvevel.motorfans.ui.motor.detail.price.InquirePriceFromMotorActivity;
import com.zenvevel.motorfans.ui.motor.pk.PkListActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.tencent.mmkv.MMKV;

import java.util.List;

import library.common.framework.logic.permissions.MPermissions;
import library.common.framework.task.TaskExecutor;
import library.common.util.IntentUtils;

public class MotorDetailActivity extends BaseActivity<MotorDetailDelegate> implements LocationListener, UMApp.ShareListener {

    @Override
    protected Class<MotorDetailDelegate> getDelegateClass() {
        return MotorDetailDelegate.class;
    }

    /**
     * From an Activity this starts normally; any other Context uses startSingleTaskActivity.
     */
    public static void start(Context context, String motorId) {
        Bundle bundle = new Bundle();
        bundle.putString("motorId", motorId);
        if (context instanceof Activity) {
            IntentUtils.startActivity((Activity) context, MotorDetailActivity.class, bundle);
        } else {
            IntentUtils.startSingleTaskActivity(context, MotorDetailActivity.class, bundle);
        }
    }

    /**
     * A non-empty merchantId hides the more-merchant section and sends ask-price to the
     * merchant-specific inquiry screen.
     */
    public static void start(Context context, String motorId, String merchantId) {
        Bundle bundle = new Bundle();
        bundle.putString("motorId", motorId);
        bundle.putString("merchantId", merchantId);
        if (context instanceof Activity) {
            IntentUtils.startActivity((Activity) context, MotorDetailActivity.class, bundle);
        } else {
            IntentUtils.startSingleTaskActivity(context, MotorDetailActivity.class, bundle);
        }
    }

    public static void startForChooseCity(Activity context, String cityName) {
        Intent intent = new Intent(context, MotorDetailActivity.class);
        // When an instance is already in the back stack, these flags bring it to the top and
        // deliver cityName to onNewIntent instead of creating a new screen; this intent carries no
        // motorId.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("cityName", cityName);
        context.startActivity(intent);
    }

    String motorId;
    String mMerchantId;
    MotorLogic motorLogic;
    /**
     * Null until the first successful detail response; the button handlers dereference it without
     * a check.
     */
    Motor motor;
    LocationManager locationManager;
    ScoreLogic scoreLogic;
    /**
     * City and coordinates stay null until a location fix or a city choice, and queries sent
     * before then pass nulls.
     */
    String mCity;
    String mLongitude;
    String mLatitude;
    MMKV mmkv;

    @Override
    protected void onCreate() {
        super.onCreate();
        motorId = getIntent().getStringExtra("motorId");
        mMerchantId = getIntent().getStringExtra("merchantId");
        motorLogic = findLogic(new MotorLogic(this));
        scoreLogic = findLogic(new ScoreLogic(this));

        if (!TextUtils.isEmpty(mMerchantId)) {//经销商
            viewDelegate.hideMoreMerchant();
        }

        // Pull-to-refresh reuses whatever city and coordinates are currently held.
        viewDelegate.refreshLayout.setOnRefreshListener(refreshLayout -> motorLogic.queryMotorDetail(motorId, mCity, mLongitude, mLatitude, mMerchantId));

        viewDelegate.setOnClickListener(v -> {
            if (AppDroid.getInstance().getUserInfo() == null) {
                IntentUtils.startActivity(this, SignInActivity.class);
                return;
            }
            // A status of 1 means already followed, so unfollowing asks for confirmation and sends
            // 0, while following sends 1 directly; the results return under unFocusMotor and
            // focusMotor respectively.
            if (motor.getFocusStatus() == 1) {
                ConfirmDialog.show(this)
                .setMessage(getString(R.string.motor_del_favorite))
                .setConfirmColor(ContextCompat.getColor(this, R.color.c_2873FF))
                .setListener(new ConfirmDialog.DialogListener() {
                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        viewDelegate.showProgress(null, true);
                        motorLogic.focusMotor(motorId, 0);
                    }

                    @Override
                    public void onCancel(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                });
            } else {
                viewDelegate.showProgress(null, true);
                motorLogic.focusMotor(motorId, 1);
            }
        }, R.id.v_follow);
        viewDelegate.setOnClickListener(v -> {
            if (AppDroid.getInstance().getUserInfo() == null) {
                IntentUtils.startActivity(this, SignInActivity.class);
                return;
            }
            Merchant merchant = null;
            // Only the first merchant in the list is used, and it is null when the list is null or
            // empty.
            if (motor.getMerchantVOList() != null && motor.getMerchantVOList().size() > 0) {
                merchant = motor.getMerchantVOList().get(0);
            }

            if (!TextUtils.isEmpty(mMerchantId)) {
                InquirePriceFromMerchantActivity.start(this, merchant, motor, mCity);
            } else {
                InquirePriceFromMotorActivity.startWithMotor(this, motor, mCity, mLongitude, mLatitude, merchant != null ? merchant.getId() : null);
            }
        }, R.id.v_askPrice);
        viewDelegate.setOnClickListener(v -> {
            String merchantId = null;
            if (motor.getMerchantVOList() != null && motor.getMerchantVOList().size() > 0) {
                merchantId = motor.getMerchantVOList().get(0).getId();
            }
            MotorParamActivity.startWithMotor(this, motor, mCity, mLongitude, mLatitude, merchantId);
        }, R.id.v_params);
        viewDelegate.setOnClickListener(v -> {
            // The motor is saved to PK history on the task executor, and the saveHistory success
            // callback then opens the PK list.
            TaskExecutor.getInstance().execute(PkHistoryTask.save(this, motor));
        }, R.id.v_pk);

        viewDelegate.showLoadView();
        // The permission result decides whether the first detail query waits for a location fix or
        // goes out at once.
        new MPermissions(this)
        .request("获取地理位置、访问存储卡",
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new MPermissions.PermissionsCallback() {
                    @Override
                    public void onGranted() {
                        locationManager = LocationManager.newInstance(MotorDetailActivity.this);
                        locationManager.startOnce(MotorDetailActivity.this);
                        AppDroid.getInstance().startNotify();
                    }

                    @Override
                    public void onDenied() {
                        motorLogic.queryMotorDetail(motorId, mCity, mLongitude, mLatitude, mMerchantId);
                    }
                });

        // Read by onNewIntent and by the location success callback.
        mmkv = MMKV.defaultMMKV();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCity = intent.getStringExtra("cityName");
        // Persisting the city makes later location fixes use this choice instead of the detected
        // city.
        mmkv.encode("motor_city", mCity);
        viewDelegate.tvMyCity.setText(mCity);
        // Triggers the refresh listener, so the detail is queried again with the new city.
        viewDelegate.refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the PK count is re-read each time the screen comes back to the
        // front.
        TaskExecutor.getInstance().execute(PkHistoryTask.query(this));
    }

    @Override
    public void onSuccess(String city, double latitude, double longitude) {
        // A saved city wins over the located one, but the coordinates always come from the fix.
        if (TextUtils.isEmpty(mmkv.decodeString("motor_city"))) {
            mCity = city;
        } else {
            mCity = mmkv.decodeString("motor_city");
        }
        mLongitude = String.valueOf(longitude);
        mLatitude = String.valueOf(latitude);
        motorLogic.queryMotorDetail(motorId, mCity, mLongitude, mLatitude, mMerchantId);
    }

    @Override
    public void onFailure() {
        // A failed fix still loads the detail, using whatever city and coordinates are already
        // held, possibly null.
        motorLogic.queryMotorDetail(motorId, mCity, mLongitude, mLatitude, mMerchantId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager is only created when permissions are granted, hence the null check.
        if (locationManager != null) locationManager.stop();
        UMApp.releaseShare(this);
    }

    /**
     * Retry path used by the error view.
     */
    void query() {
        viewDelegate.showLoadView();
        motorLogic.queryMotorDetail(motorId, mCity, mLongitude, mLatitude, mMerchantId);
    }

    @Override
    protected void onSuccess(int requestId, Object obj, String url) {
        super.onSuccess(requestId, obj, url);
        if (requestId == R.id.queryMotorDetail) {
            viewDelegate.hideLoadView();
            viewDelegate.refreshLayout.finishRefresh(true);
            motor = (Motor) obj;
            viewDelegate.init(motor);
        } else if (requestId == R.id.unFocusMotor) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(getString(R.string.post_cancel_fav));
            // The follow state is updated locally after the server confirms, without querying the
            // detail again.
            motor.setFocusStatus(0);
            viewDelegate.updateStatus(motor);
        } else if (requestId == R.id.focusMotor) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.post_fav_success));
            motor.setFocusStatus(1);
            viewDelegate.updateStatus(motor);
        } else if (requestId == R.id.queryHistory) {
            List<Motor> list = (List<Motor>) obj;
            // A history result that arrives before the motor has loaded is ignored until the next
            // resume queries it again.
            if (motor != null && list != null) {
                motor.setPkCount(list.size());
                viewDelegate.updatePkCount(motor);
            }
        } else if (requestId == R.id.saveHistory) {
            IntentUtils.startActivity(this, PkListActivity.class);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String url, String errMsg) {
        super.onFailure(requestId, response, url, errMsg);
        if (requestId == R.id.queryMotorDetail) {
            viewDelegate.hideLoadView();
            // With no motor loaded there is nothing to keep, so a full error view with retry is
            // shown; otherwise the current content stays and only a toast appears.
            if (motor == null) {
                viewDelegate.showLoadError(errMsg, v -> query());
            } else {
                viewDelegate.showToast(errMsg);
                viewDelegate.refreshLayout.finishRefresh(false);
            }
        } else if (requestId == R.id.focusMotor || requestId == R.id.unFocusMotor) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errMsg);
        }
    }

    @Override
    public void onShareSuccess() {
        viewDelegate.loadHelper.showSuccessToast(getString(R.string.post_share_success));

        // Score is requested only after a successful share.
        scoreLogic.scoreShare("16");
    }

    @Override
    public void onShareFailure() {
        viewDelegate.showToast(getString(R.string.post_share_failure));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMApp for its QQ share handling.
        UMApp.onActivityResultByQQ(this, requestCode, resultCode, data);
    }
}
