/*
 * Runs a camera barcode scanner screen and sends each decoded text to an in-app page or a web
 * view. onCreate places a ZBarScannerView with a ViewFinderView overlay into the layout container
 * and prepares the beep player. onResume starts the camera once camera permission is held, and
 * onPause stops it. Each decode arrives in handleResult, which beeps, offers the text to
 * SchemeUtils.goInner and otherwise opens one of two web view screens. After each result, a
 * delayed task asks the scanner for one more frame; pause and destroy cancel that task so it does
 * not run against a stopped camera.
 */
package com.zenvevel.motorfans.ui.scanner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.szx.simplescanner.base.BeepManager;
import cn.szx.simplescanner.zbar.Result;
import cn.szx.simplescanner.zbar.ZBarScannerView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.ui.web.ActivityWebViewActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.zenvevel.motorfans.util.SchemeUtils;

public class SimpleScannerActivity extends BaseActivity<SimpleScannerDelegate> implements ZBarScannerView.ResultHandler {

    private static final String TAG = "SimpleScannerActivity";
    private static final int REQUEST_CAMERA_PERMISSION = 0;
    /**
     * Set on the first permission request and never reset for this instance, so a denial does not
     * reopen the dialog on every resume.
     */
    private boolean cameraPermissionRequested;
    private ZBarScannerView zBarScannerView;
    private Handler handler = new Handler();
    BeepManager beepManager;

    @Override
    protected Class<SimpleScannerDelegate> getDelegateClass() {
        return SimpleScannerDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        beepManager = new BeepManager(this);
    }

    private void initView() {

        ViewGroup view = (ViewGroup) findViewById(R.id.container);
        zBarScannerView = new ZBarScannerView(this, new ViewFinderView(this), this);
        view.addView(zBarScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the permission the camera is never started. The permission is asked for once;
        // the dialog pauses this activity, so the next onResume checks again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            zBarScannerView.startCamera();
        } else if (!cameraPermissionRequested) {
            cameraPermissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        zBarScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        String result = rawResult.getContents().trim();
        if (!TextUtils.isEmpty(result)) {
            beepManager.playBeepSoundAndVibrate();
            if (!SchemeUtils.goInner(this, result)) {
                // Only text that goInner did not handle reaches here: text containing
                // /active-page/ opens the activity web screen, and any other text opens the plain
                // web screen.
                if(result.contains("/active-page/")){
                    ActivityWebViewActivity.start(this,result);
                }else{
                    WebViewActivity.start(this, result);
                }
            }
        }
        // Runs for empty text too, so scanning resumes two seconds after every result.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                zBarScannerView.getOneMoreFrame();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
