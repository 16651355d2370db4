/*
 * Shows and edits the signed-in user's profile. It draws the cached UserInfo from AppDroid at
 * once, then asks AccountLogic for a fresh copy, which replaces the held object when the userInfo
 * request succeeds. Gender and bio edits change that object in place, redraw the view and send it
 * through MyLogic. All request results come back to onSuccess or onFailure, keyed by request id. A
 * photo picked with request code 233 is compressed on the device and the compressed file is
 * uploaded as the avatar. The area picker first loads city data in a background task when none is
 * cached.
 */
package com.zenvevel.motorfans.ui.user.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.response.UploadAvatarResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.logic.CityTask;
import com.zenvevel.motorfans.logic.MyLogic;
import com.zenvevel.motorfans.logic.vo.CityPickBean;
import com.zenvevel.motorfans.ui.user.my.view.MyProfileDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import library.common.framework.task.TaskExecutor;
import library.common.util.APKUtils;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 修改个人资料
 */
public class MyProfileActivity extends BaseActivity<MyProfileDelegate> {

    /**
     * Both logic fields are set in onCreate; updateUserInfo and the avatar upload depend on
     * myLogic being set.
     */
    MyLogic myLogic;
    AccountLogic accountLogic;
    /**
     * The profile that every edit mutates; it is replaced as a whole when a fresh copy arrives
     * from the server.
     */
    UserInfo userInfo;

    @Override
    protected Class<MyProfileDelegate> getDelegateClass() {
        return MyProfileDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The cached copy is drawn first so the screen is filled while the refresh request runs.
        userInfo = AppDroid.getInstance().getUserInfo();
        viewDelegate.initUserInfo(userInfo);

        myLogic = findLogic(new MyLogic(this));
        accountLogic = findLogic(new AccountLogic(this));
        // Refresh request; its result is handled under R.id.userInfo in onSuccess.
        accountLogic.userInfo();

        //选择区域
        viewDelegate.setOnClickListener((View v) -> {
            CityPickBean cityPickBean = AppDroid.getInstance().getCityPickBean();
            // City data is loaded only when the app-wide cache is empty. CityTask runs on
            // TaskExecutor and reports under R.id.loadCity, and both the success and failure
            // branches hide this spinner.
            if (cityPickBean == null) {
                viewDelegate.showProgress(null, true);
                TaskExecutor.getInstance().execute(new CityTask(R.id.loadCity, this));
            } else {
                viewDelegate.showCity();
            }
        }, R.id.v_area);
    }

    public void updateSex(int sex) {
        // A request is sent only when the value differs, so picking the current gender again sends
        // nothing.
        if (userInfo.getGender() != sex) {
            userInfo.setGender(sex);
            updateUserInfo();
        }
    }

    public void updateSign(String sign) {
        // sign must not be null because equals is called on it; a null bio always counts as a
        // change.
        if (!sign.equals(userInfo.getBio())) {
            userInfo.setBio(sign);
            updateUserInfo();
        }
    }


    /**
     * The view is redrawn before the server answers. A failed change shows a toast in onFailure,
     * and the local edit stays on screen.
     */
    public void updateUserInfo() {
        viewDelegate.initUserInfo(userInfo);
        myLogic.changeUserInfo(userInfo);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.userInfo) {
            // The fresh copy replaces the field, so later edits start from the server's state.
            userInfo = (UserInfo) response;
            viewDelegate.initUserInfo(userInfo);
        } else if (requestId == R.id.changeUserInfo) {
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.my_modify_success));
        } else if (requestId == R.id.uploadAvatar) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.my_modify_success));
            // Only the first entry's URL is shown; a null or empty list leaves the old avatar in
            // place.
            List<UploadAvatarResponse> uploadAvatarResponses = (List<UploadAvatarResponse>) response;
            if (uploadAvatarResponses != null && uploadAvatarResponses.size() > 0) {
                String avatarUrl = uploadAvatarResponses.get(0).getFileUrl();
                ImageUtils.displayCircleHead(this, avatarUrl, viewDelegate.ivAvatar, -1, -1);
                ImageUtils.clearMemory(this);
            }
        } else if (requestId == R.id.loadCity) {
            viewDelegate.hideProgress();
            viewDelegate.showCity();
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        // Request ids other than these three reach only the base class handler.
        if (requestId == R.id.changeUserInfo) {
            viewDelegate.showToast(errmsg);
        } else if (requestId == R.id.uploadAvatar) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        } else if (requestId == R.id.loadCity) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: 选择照片的请求码
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                ArrayList<String> strings = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Luban treats ignoreBy as a size in KB, so files under 100 KB are not compressed.
                // Output goes to a cache directory named luban_compress_dir.
                Luban.with(this).load(strings).ignoreBy(100).setFocusAlpha(false)
                        .setTargetDir(APKUtils.getDiskCacheDir(this, "luban_compress_dir").getAbsolutePath())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Returns false for empty paths and for names ending in .gif in
                                // any letter case, which keeps those files out of compression.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                //压缩开始前调用，可以在方法内启动 loading UI
                                viewDelegate.showProgress("图片处理中...", true);
                            }

                            @Override
                            public void onSuccess(File file) {
                                //压缩成功后调用，返回压缩后的图片文件
                                viewDelegate.hideProgress();
                                // Swaps the compression spinner for an upload spinner, which the
                                // uploadAvatar branches of onSuccess and onFailure hide.
                                viewDelegate.showProgress(null, true);
                                myLogic.uploadAvatar(file.getAbsolutePath());
                            }

                            @Override
                            public void onError(Throwable e) {
                                //当压缩过程出现问题时调用
                                viewDelegate.hideProgress();
                                // A compression error ends the flow here, and no upload is
                                // started.
                                viewDelegate.showToast("处理失败");
                            }
                        }).launch();
            }
        }
    }
}
